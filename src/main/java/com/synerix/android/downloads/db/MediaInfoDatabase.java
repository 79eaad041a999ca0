/*
 * A Room database holding the MediaInfo and DownloadRecord tables, reached through one lazily
 * built instance in Holder. Columns of type List<String> are stored as JSON text by
 * UrlListConverter, using the shared Gson.
 */
package com.synerix.android.downloads.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import hd.MediaInfo;
import hd.MediaInfoDao;

/** The app's database of downloaded media. */
@Database(entities = {MediaInfo.class, DownloadRecord.class}, version = 2, exportSchema = false)
@TypeConverters(MediaInfoDatabase.UrlListConverter.class)
public abstract class MediaInfoDatabase extends RoomDatabase {
    public static final Holder holder = new Holder();

    /** Each video row with its audio row, linked by NovaDownloader.fetchAll. */
    public static final Map<MediaInfo, MediaInfo> audioOfVideo = new ConcurrentHashMap<>();

    public abstract MediaInfoDao mediaInfoDao();

    public abstract DownloadRecordDao downloadRecordDao();

    public static final class Holder {
        private MediaInfoDatabase instance;

        /**
         * Synchronized so that concurrent first calls build a single instance. The application
         * context is used so that no activity is retained. Main-thread queries are allowed, and a
         * version change drops the old tables instead of migrating them.
         */
        public synchronized MediaInfoDatabase get(Context context) {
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
            return pb.GsonHolder.gson.getValue().toJson(urls);
        }

        @TypeConverter
        public static List<String> fromJson(String json) {
            // The TypeToken carries the List<String> type, so Gson returns a list of strings
            // rather than an untyped list.
            return pb.GsonHolder.gson.getValue().fromJson(json, new TypeToken<List<String>>() {}.getType());
        }
    }
}
