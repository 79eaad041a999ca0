package com.synerix.android.downloads.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import hd.a0_2;
import hd.z_2;

/** The app's database of downloaded media. */
@Database(entities = {z_2.class, DownloadRecord.class}, version = 2, exportSchema = false)
@TypeConverters(MediaInfoDatabase.UrlListConverter.class)
public abstract class MediaInfoDatabase extends RoomDatabase {
    public static final Holder a = new Holder();

    /** Each video row with its audio row, linked by NovaDownloader.fetchAll. */
    public static final Map<z_2, z_2> c = new ConcurrentHashMap<>();

    public abstract a0_2 g();

    public abstract DownloadRecordDao downloadRecordDao();

    public static final class Holder {
        private MediaInfoDatabase instance;

        public synchronized MediaInfoDatabase a(Context context) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(), MediaInfoDatabase.class, "media_info.db")
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return instance;
        }
    }

    public static final class UrlListConverter {
        @TypeConverter
        public static String toJson(List<String> urls) {
            return ((Gson) pb.b_2.a_6.getValue()).toJson(urls);
        }

        @TypeConverter
        public static List<String> fromJson(String json) {
            return ((Gson) pb.b_2.a_6.getValue()).fromJson(json, new TypeToken<List<String>>() {}.getType());
        }
    }
}
