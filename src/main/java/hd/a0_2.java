package hd;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface a0_2 {
    @Query("DELETE FROM media_info WHERE a = :id")
    int a(long id);

    @Query("SELECT * FROM media_info")
    List<z_2> getAll();
}
