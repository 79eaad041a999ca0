/*
 * Room access to download_record rows: insert returns the new row id, update the count of rows
 * changed, getAll every row.
 */
package com.synerix.android.downloads.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DownloadRecordDao {
    @Insert
    long insert(DownloadRecord record);

    @Update
    int update(DownloadRecord record);

    /** Newest first. */
    @Query("SELECT * FROM download_record ORDER BY id DESC")
    List<DownloadRecord> getAll();
}
