// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served): save() inserts
// or updates the model's row and fills its long `id` field; delete() removes the row.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            // Only the model's own fields are written, while the real library also saves its
            // associations with other models.
            for (Field f : LitePal.columns(getClass())) {
                Object v = f.get(this);
                if (v instanceof byte[]) values.put(f.getName(), (byte[]) v);
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), (String) v);
            }
            Field id = LitePal.idField(getClass());
            String table = getClass().getSimpleName();
            if (id != null && id.getLong(this) > 0) {
                return LitePal.getDatabase().update(table, values, "id = ?", new String[]{String.valueOf(id.getLong(this))}) > 0;
            }
            long rowId = LitePal.getDatabase().insert(table, null, values);
            if (id != null && rowId > 0) id.setLong(this, rowId);
            return rowId > 0;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public int delete() {
        try {
            Field id = LitePal.idField(getClass());
            if (id == null || id.getLong(this) <= 0) return 0;
            int rows = LitePal.getDatabase().delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(id.getLong(this))});
            id.setLong(this, 0);
            return rows;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
