/*
 * Stand-in for LitePal's DataSupport (org.litepal.crud), which no registry serves: a model class
 * extends it and its instance fields (String, int, long, double, float, boolean, Date) become the
 * columns of a table named after the class. Rows are real SQLite rows.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataSupport {

    private long id;

    /** Inserts the object as a new row, or updates its row when it was saved or found before. */
    public synchronized boolean save() {
        try {
            String table = tableOf(getClass());
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                putValue(values, field.getName(), field.get(this));
            }
            if (id > 0) {
                LitePal.getDatabase().update(table, values, "id = ?", new String[]{String.valueOf(id)});
            } else {
                // A failed insert throws SQLException here, while LitePal's save() returns false
                // and only saveThrows() throws.
                id = LitePal.getDatabase().insertOrThrow(table, null, values);
            }
            return id > 0;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase().query(tableOf(modelClass), null, null, null, null, null, "id");
        try {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T row = modelClass.newInstance();
                ((DataSupport) row).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    readValue(cursor, cursor.getColumnIndexOrThrow(field.getName()), field, row);
                }
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** Writes the given column values into every row of the class's table. */
    public static int updateAll(Class<?> modelClass, ContentValues values) {
        return LitePal.getDatabase().update(tableOf(modelClass), values, null, null);
    }

    public static int deleteAll(Class<?> modelClass) {
        return LitePal.getDatabase().delete(tableOf(modelClass), null, null);
    }

    private static String tableOf(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        // CREATE TABLE IF NOT EXISTS never adds a column to an existing table, while LitePal
        // alters its tables when the configured database version rises.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            String sqlType = type == String.class ? "TEXT"
                    : (type == double.class || type == float.class) ? "REAL" : "INTEGER";
            sql.append(", ").append(field.getName()).append(' ').append(sqlType);
        }
        LitePal.ensureTable(table, sql.append(')').toString());
        return table;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Every non-static field becomes a column here, while LitePal maps only the field
                // types it supports and treats fields holding other models as associations.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static void readValue(Cursor cursor, int index, Field field, Object row) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(row, null);
            }
        } else if (type == String.class) {
            field.set(row, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(row, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(row, cursor.getLong(index));
        } else if (type == double.class || type == Double.class) {
            field.set(row, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(row, cursor.getFloat(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(row, cursor.getInt(index) != 0);
        } else if (type == Date.class) {
            field.set(row, new Date(cursor.getLong(index)));
        }
    }
}
