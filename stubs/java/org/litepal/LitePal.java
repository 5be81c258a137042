// Stand-in for LitePal (org.litepal), which no registry serves: only the calls this app makes,
// on Android's own SQLite. Tables come from the <mapping> classes in assets/litepal.xml.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static SQLiteDatabase db;
    private String orderBy;

    /**
     * Reads litepal.xml and creates every mapped table at once, whereas the real LitePal only
     * keeps the context and builds tables on first use.
     */
    public static void initialize(Context context) {
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            List<String> classes = new ArrayList<>();
            String name = "litepal";
            // The version tag is ignored, so an existing table never gains new columns; the real
            // LitePal upgrades tables when the version rises.
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(parser.getName())) name = parser.getAttributeValue(null, "value");
                if ("mapping".equals(parser.getName())) classes.add(parser.getAttributeValue(null, "class"));
            }
            in.close();
            if (db != null) db.close();
            db = context.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
            for (String c : classes) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
                Class<?> clazz = Class.forName(c);
                sql.append(clazz.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(clazz)) {
                    Class<?> t = f.getType();
                    // String maps to TEXT, byte[] to BLOB and every other field type to INTEGER.
                    sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT" : t == byte[].class ? " BLOB" : " INTEGER");
                }
                db.execSQL(sql.append(")").toString());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static SQLiteDatabase getDatabase() {
        return db;
    }

    /** The model's stored fields: every non-static field but id. */
    public static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && !f.getName().equals("id")) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** The model's long `id` field, or null when it has none. */
    public static Field idField(Class<?> clazz) {
        try {
            Field id = clazz.getDeclaredField("id");
            id.setAccessible(true);
            return id;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Returns a LitePal holding the order column, where the real library returns a FluentQuery.
     */
    public static LitePal order(String column) {
        LitePal query = new LitePal();
        query.orderBy = column;
        return query;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, null, null, orderBy);
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        Field id = idField(modelClass);
        if (id != null) fields.add(id);
        Cursor cursor = db.query(modelClass.getSimpleName(), null, where, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(model, cursor.getString(i));
                    else if (t == byte[].class) f.set(model, cursor.getBlob(i));
                    else if (t == boolean.class) f.setBoolean(model, cursor.getInt(i) != 0);
                    else if (t == int.class) f.setInt(model, cursor.getInt(i));
                    else f.setLong(model, cursor.getLong(i));
                }
                list.add(model);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
