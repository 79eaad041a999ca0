package hd;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/** One stored media row: a downloaded video, image or the audio track of a video (m = the video's id). */
@Entity(tableName = "media_info")
public class z_2 {
    @PrimaryKey(autoGenerate = true)
    public long a;
    /** Source url. */
    public String b;
    /** Media urls. */
    @NonNull
    public List<String> c = new ArrayList<>();
    /** Local file or content uri of the download. */
    public String d;
    /** Display name. */
    @NonNull
    public String e = "";
    /** Duration. */
    public int f;
    /** Thumbnail url. */
    public String g;
    /** Page url it came from. */
    public String h;
    /** Is an image. */
    public boolean i;
    /** Mime type. */
    public String j;
    /** Uri of the merged video and audio. */
    public String k;
    /** 1 once visited. */
    public int l;
    /** 0 for a top-level row, else the id of the video this audio row belongs to. */
    public long m;
}
