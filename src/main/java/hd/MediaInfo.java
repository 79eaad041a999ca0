package hd;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/** One stored media row: a downloaded video, image or the audio track of a video (videoId = the video's id). */
@Entity(tableName = "media_info")
public class MediaInfo {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "a") public long id;
    /** Source url. */
    @ColumnInfo(name = "b") public String sourceUrl;
    /** Media urls. */
    @NonNull
    @ColumnInfo(name = "c") public List<String> mediaUrls = new ArrayList<>();
    /** Local file or content uri of the download. */
    @ColumnInfo(name = "d") public String localUri;
    /** Display name. */
    @NonNull
    @ColumnInfo(name = "e") public String name = "";
    /** Duration. */
    @ColumnInfo(name = "f") public int duration;
    /** Thumbnail url. */
    @ColumnInfo(name = "g") public String thumbnailUrl;
    /** Page url it came from. */
    @ColumnInfo(name = "h") public String fromUrl;
    /** Is an image. */
    @ColumnInfo(name = "i") public boolean isImage;
    /** Mime type. */
    @ColumnInfo(name = "j") public String mimeType;
    /** Uri of the merged video and audio. */
    @ColumnInfo(name = "k") public String mergedUri;
    /** 1 once visited. */
    @ColumnInfo(name = "l") public int visited;
    /** 0 for a top-level row, else the id of the video this audio row belongs to. */
    @ColumnInfo(name = "m") public long videoId;
}
