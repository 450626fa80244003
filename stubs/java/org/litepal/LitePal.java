/*
 * Stand-in for the LitePal ORM (org.litepal), written for this app: the static entry points the app
 * calls (initialize, where/order queries, findAll, update and delete by id) over Android's SQLite.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

public class LitePal {

    /** Keeps the application context; the database itself is opened on first use. */
    public static void initialize(Context context) {
        LitePalDb.init(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /** Writes the given column values into the row with this id; returns the rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        ContentValues columns = new ContentValues();
        for (String key : values.keySet()) {
            columns.put(key.toLowerCase(), values.getAsString(key));
        }
        return LitePalDb.get(modelClass).update(LitePalDb.tableName(modelClass), columns,
                "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the row with this id; returns the rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        // Only this row is deleted here; LitePal also deletes the rows linked to it through
        // associations.
        return LitePalDb.get(modelClass).delete(LitePalDb.tableName(modelClass),
                "id = ?", new String[]{String.valueOf(id)});
    }
}
