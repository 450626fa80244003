package com.torteren.guan.jia.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torteren.guan.jia.App;
import com.torteren.guan.jia.entity.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundled wallpaper database (asset app.db, table datamodel). On first start it is copied into
 * the app's databases folder, where LitePal opens the same file.
 */
public class SQLdm {

    /**
     * Copies the asset app.db into the databases directory when it is not there yet, then opens
     * it; returns null if the copy throws an IOException.
     */
    public SQLiteDatabase openDatabase(Context context) {
        // An existing file is opened as it is, so a newer app.db in the assets never replaces one
        // copied by an earlier start.
        File file = context.getDatabasePath("app.db");
        if (file.exists()) {
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            // On a first start the databases folder may not exist yet, and the FileOutputStream
            // below could not create the file without it.
            file.getParentFile().mkdirs();
            // 将文件拷贝到data/data/包名/databases/
            try {
                AssetManager assets = context.getAssets();
                InputStream inputStream = assets.open("app.db");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                // Copies 1 KB at a time until read reports the end of the asset.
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
            // Opens through the exists branch now that the copy is in place.
            return openDatabase(context);
        }
    }

    /**
     * Images whose tags (des) or title contain the key, in stored order.
     */
    public static List<DataModel> queryTags(String tag) {
        // The key is wrapped in % on both sides, so "cat" matches any des or title that contains
        // it. A % or _ typed in the key acts as a wildcard too.
        return query("select * from datamodel where des like ? or title like ? order by id",
                new String[]{"%" + tag + "%", "%" + tag + "%"});
    }

    /**
     * Images of exactly the given type (movietype), in stored order.
     */
    public static List<DataModel> queryDataType(String type) {
        return query("select * from datamodel where movietype = ? order by id", new String[]{type});
    }

    /**
     * Each call opens and closes its own database handle, so the returned models hold plain
     * strings and no open cursor. Only the five columns below are copied; id is used for ordering
     * but not read.
     */
    private static List<DataModel> query(String sql, String[] args) {
        List<DataModel> list = new ArrayList<>();
        SQLiteDatabase database = new SQLdm().openDatabase(App.getContext());
        Cursor cursor = database.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            DataModel model = new DataModel();
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.content = cursor.getString(cursor.getColumnIndex("content"));
            model.img = cursor.getString(cursor.getColumnIndex("img"));
            model.des = cursor.getString(cursor.getColumnIndex("des"));
            model.movieType = cursor.getString(cursor.getColumnIndex("movietype"));
            list.add(model);
        }
        cursor.close();
        database.close();
        return list;
    }
}
