/*
 * Stand-in for the LitePal ORM (org.litepal), written for this app: the database named in
 * assets/litepal.xml, opened on first use, and the mapping of entity classes to tables
 * (table = lower-case simple class name, columns = lower-case names of the entity's own fields,
 * "id" the autoincrement key). Tables and missing columns are created when a class is first used.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePalDb {

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> readyTables = new HashSet<>();

    private LitePalDb() {
    }

    static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // a new application (each Robolectric test has its own) has its own database file
        if (app != appContext && helper != null) {
            helper.close();
            helper = null;
            readyTables.clear();
        }
        appContext = app;
    }

    /** The open database with the table of this class in place. */
    static synchronized SQLiteDatabase get(Class<?> modelClass) {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (helper == null) {
            String name = "app";
            int version = 1;
            try (InputStream in = appContext.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String value = parser.getAttributeValue(null, "value");
                    if ("dbname".equals(parser.getName())) name = value;
                    if ("version".equals(parser.getName())) version = Integer.parseInt(value);
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml unreadable", e);
            }
            String file = name.endsWith(".db") ? name : name + ".db";
            appContext.getDatabasePath(file).getParentFile().mkdirs();
            helper = new SQLiteOpenHelper(appContext, file, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are created per entity on first use
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // missing columns are added per entity on first use
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each class's table is built here on its first use; LitePal builds the tables of the
        // classes listed in the mapping list of litepal.xml instead.
        if (!readyTables.contains(modelClass)) {
            createTable(db, modelClass);
            readyTables.add(modelClass);
        }
        return db;
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The entity's own stored fields (static, transient and synthetic ones left out). */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Only String, int, Integer, long, Long and Date fields are stored, and fields() skips every
     * other type. LitePal also maps boolean, float, double, short, byte and char fields to
     * columns.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == Date.class) return "integer";
        return null;
    }

    private static void createTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = tableName(modelClass);
        StringBuilder sql = new StringBuilder("create table if not exists " + table
                + " (id integer primary key autoincrement");
        for (Field f : fields(modelClass)) {
            if (!isId(f)) sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
        }
        for (Field f : fields(modelClass)) {
            String column = f.getName().toLowerCase();
            if (!existing.contains(column)) {
                db.execSQL("alter table " + table + " add column " + column + " " + sqlType(f.getType()));
            }
        }
    }

    private static boolean isId(Field f) {
        return "id".equalsIgnoreCase(f.getName());
    }

    /** Inserts the entity as a new row and writes the generated id into its id field. */
    public static boolean save(LitePalSupport entity) {
        // This always inserts a new row, even for an entity that was saved before. LitePal's
        // save() updates the existing row of an entity that is already saved.
        Class<?> modelClass = entity.getClass();
        SQLiteDatabase db = get(modelClass);
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(modelClass)) {
                if (isId(f)) {
                    idField = f;
                    continue;
                }
                Object v = f.get(entity);
                String column = f.getName().toLowerCase();
                if (v == null) values.putNull(column);
                else if (v instanceof Date) values.put(column, ((Date) v).getTime());
                else if (v instanceof Number) values.put(column, ((Number) v).longValue());
                else values.put(column, v.toString());
            }
            long id = db.insert(tableName(modelClass), null, values);
            if (id == -1) return false;
            if (idField != null) setNumber(idField, entity, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Field f : fields(modelClass)) {
                int i = cursor.getColumnIndex(f.getName().toLowerCase());
                if (i < 0) continue;
                Class<?> t = f.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) f.set(entity, null);
                } else if (t == String.class) {
                    f.set(entity, cursor.getString(i));
                } else if (t == Date.class) {
                    f.set(entity, new Date(cursor.getLong(i)));
                } else {
                    setNumber(f, entity, cursor.getLong(i));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
    }

    private static void setNumber(Field f, Object entity, long value) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) f.set(entity, (int) value);
        else f.set(entity, value);
    }
}
