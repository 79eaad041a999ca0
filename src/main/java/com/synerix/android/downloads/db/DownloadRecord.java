/*
 * A Room entity for one download row. RecordDownloader writes its status, sizes, localUri,
 * fileName and mediaType while the transfer runs, and the history page reads them for its list.
 */
package com.synerix.android.downloads.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** One download of the app: what it is, where it came from, its file and its progress (status: DownloadStatus.value). */
@Entity(tableName = "download_record")
public class DownloadRecord {
    /**
     * Room treats an id of 0 as unset, so inserting the row assigns a new key.
     * RecordDownloader.download uses this to choose between insert and update.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * This column may not be null. The empty default lets a row built with the no-argument
     * constructor still be inserted.
     */
    @NonNull
    public String sourceUrl = "";
    @NonNull
    public String downloadUrl = "";
    public String thumbnail;
    public String title;
    public String userId;
    public String userName;
    public String userAvatar;
    public String content;
    public int duration;
    /**
     * This is 0 when the length is unknown. The history page shows a progress bar or percentage
     * only when it is above 0.
     */
    public long totalSize;
    public String localUri;
    public long createTime;
    public long curSize;
    public long updateTime;
    /**
     * Holds a DownloadStatus value, for example STATE_RUNNING while bytes are being copied.
     */
    public int status;
    public String errorMsg;
    public int mediaIndex;
    public String mediaType;
    public String parseSource;
    public String spiderSource;
    public String cookie;
    public int hasVisited;
    public String musicName;
    public String musicCover;
    public String musicAuthor;
    public String headers;
    public long parentId;
    public String fileName;
    public int appType;

    public DownloadRecord() {
    }

    /**
     * Sets every column except id, which stays 0, so inserting the result creates a new row.
     */
    @Ignore
    public DownloadRecord(@NonNull String sourceUrl, @NonNull String downloadUrl, String thumbnail, String title, String userId,
                          String userName, String userAvatar, String content, int duration, long totalSize, String localUri,
                          long createTime, long curSize, long updateTime, int status, String errorMsg, int mediaIndex,
                          String mediaType, String parseSource, String spiderSource, String cookie, int hasVisited,
                          String musicName, String musicCover, String musicAuthor, String headers, long parentId,
                          String fileName, int appType) {
        this.sourceUrl = sourceUrl;
        this.downloadUrl = downloadUrl;
        this.thumbnail = thumbnail;
        this.title = title;
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.content = content;
        this.duration = duration;
        this.totalSize = totalSize;
        this.localUri = localUri;
        this.createTime = createTime;
        this.curSize = curSize;
        this.updateTime = updateTime;
        this.status = status;
        this.errorMsg = errorMsg;
        this.mediaIndex = mediaIndex;
        this.mediaType = mediaType;
        this.parseSource = parseSource;
        this.spiderSource = spiderSource;
        this.cookie = cookie;
        this.hasVisited = hasVisited;
        this.musicName = musicName;
        this.musicCover = musicCover;
        this.musicAuthor = musicAuthor;
        this.headers = headers;
        this.parentId = parentId;
        this.fileName = fileName;
        this.appType = appType;
    }
}
