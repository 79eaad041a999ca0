/*
 * Room queries on media_info: delete one row by its id column a, or load every row.
 */
package hd;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MediaInfoDao {
    @Query("DELETE FROM media_info WHERE a = :id")
    int deleteById(long id);

    @Query("SELECT * FROM media_info")
    List<MediaInfo> getAll();
}
