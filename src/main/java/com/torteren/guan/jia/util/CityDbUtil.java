/*
 * Copies a bundled SQLite city database from the app assets into the app's databases directory the
 * first time it is needed, then opens it and looks up a city's number by its name.
 * queryCityNumByName builds an instance and gets the database through openDatabase. It then runs a
 * parameterized query on the citys table and closes both the cursor and the database before
 * returning, so every lookup opens the file again.
 */
package com.torteren.guan.jia.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torteren.guan.jia.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDbUtil {

    /**
     * Returns the opened database, or null if copying from assets throws an IOException. The
     * target path comes from App.getContext(), while the asset is read through the passed context.
     */
    public SQLiteDatabase openDatabase(Context context) {
        String parent = App.getContext().getDatabasePath("xiaomi_weather.db").getParent(); // data/data/包名/databases/
        String path = parent + "/" + "xiaomi_weather.db";
        File file = new File(path);
        if (file.exists()) {
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            File databaseDir = new File(parent);
            // mkdir creates only the last directory level, and its boolean result is ignored.
            databaseDir.mkdir();
            // 将文件拷贝到data/data/包名/databases/
            InputStream inputStream = null;
            try {
                AssetManager assets = context.getAssets();
                inputStream = assets.open("xiaomi_weather.db");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = -1;
                // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                // asset stream.
                while ((len = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // The file now exists, so this second call takes the first branch and opens it without
            // recursing again.
            return openDatabase(context);
        }
    }


    /**
     * Returns null for a null or empty name, or when no row matches.
     */
    public static String queryCityNumByName(String cityName) {
        String cityNum = null;
        if (TextUtils.isEmpty(cityName))
            return cityNum;

        // replace removes every "市" in the name, not only a trailing one, before the exact-match
        // lookup.
        if (cityName.contains("市")) {
            cityName = cityName.replace("市", "");
        }

        SQLiteDatabase database = null;
        CityDbUtil cityDb = new CityDbUtil();
        database = cityDb.openDatabase(App.getContext());

        Cursor cursor = database.rawQuery("select * from citys where name=?", new String[]{cityName});
        // Only the first matching row is read; later duplicates with the same name are ignored.
        if (cursor.moveToFirst()) {
            cityNum = cursor.getString(cursor.getColumnIndex("city_num"));
        }
        cursor.close();
        database.close();

        return cityNum;

    }
}
