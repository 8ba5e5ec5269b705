// Stand-in for the xUtils library (com.lidroid.xutils), which is not served by Maven: DbUtils maps plain entity
// classes onto tables of an android SQLite database, as xUtils 2 does: the table is the class name with '.' as '_',
// a column for each non-static, non-transient field of a simple type, the field "id" (or "_id") as primary key,
// auto-increment when it is an int or long (0 then means "not saved yet"). All values are bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();
    private final SQLiteDatabase database;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        String path = context.getApplicationContext().getDatabasePath(dbName).getAbsolutePath();
        DbUtils dao = daoMap.get(path);
        if (dao == null || !dao.database.isOpen()) {
            context.getApplicationContext().getDatabasePath(dbName).getParentFile().mkdirs();
            dao = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, 0, null));
            daoMap.put(path, dao);
        }
        int oldVersion = dao.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(dao, oldVersion, dbVersion);
                } else {
                    dao.dropDb();
                }
            }
            dao.database.setVersion(dbVersion);
        }
        return dao;
    }

    // ---------------------------------------------------------------- table mapping

    static final class Column {
        final Field field;
        final String name;
        final String sqlType;

        Column(Field field) {
            this.field = field;
            this.name = field.getName();
            this.sqlType = sqlType(field.getType());
        }

        Object get(Object entity) {
            try {
                Object v = field.get(entity);
                if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
                if (v instanceof Date) return ((Date) v).getTime();
                if (v instanceof Character) return v.toString();
                return v;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object entity, Cursor c, int index) throws IllegalAccessException {
            Class<?> t = field.getType();
            if (c.isNull(index)) {
                if (!t.isPrimitive()) field.set(entity, null);
                return;
            }
            if (t == int.class || t == Integer.class) field.set(entity, c.getInt(index));
            else if (t == long.class || t == Long.class) field.set(entity, c.getLong(index));
            else if (t == short.class || t == Short.class) field.set(entity, c.getShort(index));
            else if (t == byte.class || t == Byte.class) field.set(entity, (byte) c.getInt(index));
            else if (t == boolean.class || t == Boolean.class) field.set(entity, c.getInt(index) == 1);
            else if (t == float.class || t == Float.class) field.set(entity, c.getFloat(index));
            else if (t == double.class || t == Double.class) field.set(entity, c.getDouble(index));
            else if (t == char.class || t == Character.class) {
                String s = c.getString(index);
                if (s != null && s.length() > 0) field.set(entity, s.charAt(0));
            } else if (t == String.class) field.set(entity, c.getString(index));
            else if (t == Date.class) field.set(entity, new Date(c.getLong(index)));
            else if (t == java.sql.Date.class) field.set(entity, new java.sql.Date(c.getLong(index)));
            else if (t == byte[].class) field.set(entity, c.getBlob(index));
        }
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class || t == java.sql.Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    static final class Table {
        final String name;
        final Column id;
        final boolean autoIncrement;
        final LinkedHashMap<String, Column> columns = new LinkedHashMap<String, Column>();

        Table(Class<?> type) {
            name = tableName(type);
            Column idColumn = null;
            List<Class<?>> chain = new ArrayList<Class<?>>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                    if (sqlType(f.getType()) == null) continue;
                    f.setAccessible(true);
                    Column col = new Column(f);
                    // The id is found by field name alone, and no xUtils annotations (@Id,
                    // @Column, @Transient, @NoAutoIncrement) are read. xUtils 2 instead prefers a
                    // field marked @Id and lets @NoAutoIncrement turn off auto-increment for an
                    // int or long id.
                    if (idColumn == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        idColumn = col;
                    } else {
                        columns.put(col.name, col);
                    }
                }
            }
            if (idColumn == null) throw new IllegalArgumentException("the entity " + type + " has no id field");
            id = idColumn;
            Class<?> t = id.field.getType();
            autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        /** The id value, or null when it is an auto-increment id still at 0 (not saved yet). */
        Object idValue(Object entity) {
            Object v = id.get(entity);
            if (autoIncrement && v != null && ((Number) v).longValue() == 0) return null;
            return v;
        }

        ContentValues values(Object entity, boolean withId, String... onlyColumns) {
            ContentValues cv = new ContentValues();
            if (withId) {
                Object idv = idValue(entity);
                if (idv != null) put(cv, id.name, idv);
            }
            List<String> only = onlyColumns == null || onlyColumns.length == 0 ? null : Arrays.asList(onlyColumns);
            for (Column c : columns.values()) {
                if (only == null || only.contains(c.name)) put(cv, c.name, c.get(entity));
            }
            return cv;
        }
    }

    static void put(ContentValues cv, String key, Object v) {
        if (v == null) cv.putNull(key);
        else if (v instanceof Integer) cv.put(key, (Integer) v);
        else if (v instanceof Long) cv.put(key, (Long) v);
        else if (v instanceof Short) cv.put(key, (Short) v);
        else if (v instanceof Byte) cv.put(key, (Byte) v);
        else if (v instanceof Float) cv.put(key, (Float) v);
        else if (v instanceof Double) cv.put(key, (Double) v);
        else if (v instanceof byte[]) cv.put(key, (byte[]) v);
        else cv.put(key, v.toString());
    }

    /** The quoted table name of an entity class. */
    public static String tableName(Class<?> type) {
        // The table name comes only from the class name, unlike xUtils 2, which uses the name in a
        // @Table annotation on the class when there is one. For example, a class com.a.Foo becomes
        // the quoted name com_a_Foo.
        return "\"" + type.getName().replace('.', '_') + "\"";
    }

    private static synchronized Table table(Class<?> type) {
        Table t = tables.get(type);
        if (t == null) {
            t = new Table(type);
            tables.put(type, t);
        }
        return t;
    }

    private static String unquoted(Table t) {
        return t.name.substring(1, t.name.length() - 1);
    }

    // ---------------------------------------------------------------- tables

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table t = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(t.name).append(" (\"")
                .append(t.id.name).append("\" ");
        sql.append(t.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : t.id.sqlType + " PRIMARY KEY");
        for (Column c : t.columns.values()) sql.append(", \"").append(c.name).append("\" ").append(c.sqlType);
        sql.append(')');
        execNonQuery(sql.toString());
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{unquoted(table(entityType))});
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (c != null) c.close();
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS " + table(entityType).name);
    }

    public void dropDb() {
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence'"
                + " AND name<>'android_metadata'", null);
        List<String> names = new ArrayList<String>();
        while (c.moveToNext()) names.add(c.getString(0));
        c.close();
        for (String n : names) database.execSQL("DROP TABLE IF EXISTS \"" + n + "\"");
    }

    private void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---------------------------------------------------------------- writes

    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null) return;
        for (Object e : entities) save(e);
    }

    public boolean saveBindingId(Object entity) throws DbException {
        long rowId = insert(entity, false);
        if (rowId < 0) return false;
        Table t = table(entity.getClass());
        if (t.autoIncrement) {
            try {
                Class<?> type = t.id.field.getType();
                t.id.field.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
        return true;
    }

    public void saveBindingIdAll(List<?> entities) throws DbException {
        if (entities == null) return;
        for (Object e : entities) {
            if (!saveBindingId(e)) throw new DbException("saveBindingId error, transaction will not commit!");
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        Table t = table(entity.getClass());
        if (t.autoIncrement) {
            if (t.idValue(entity) != null) {
                update(entity);
            } else {
                saveBindingId(entity);
            }
        } else {
            replace(entity);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null) return;
        for (Object e : entities) saveOrUpdate(e);
    }

    public void replace(Object entity) throws DbException {
        insert(entity, true);
    }

    public void replaceAll(List<?> entities) throws DbException {
        if (entities == null) return;
        for (Object e : entities) replace(e);
    }

    private long insert(Object entity, boolean replace) throws DbException {
        Table t = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        ContentValues cv = t.values(entity, replace || !t.autoIncrement);
        try {
            return replace ? database.replaceOrThrow(t.name, null, cv) : database.insertOrThrow(t.name, null, cv);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        Table t = table(entity.getClass());
        Object idv = t.idValue(entity);
        if (idv == null) throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        update(entity, WhereBuilder.b(t.id.name, "=", idv), updateColumnNames);
    }

    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (!tableIsExist(entity.getClass())) return;
        Table t = table(entity.getClass());
        SqlInfo where = whereInfo(whereBuilder);
        try {
            database.update(t.name, t.values(entity, false, updateColumnNames),
                    where == null ? null : where.getSql(), where == null ? null : where.getBindArgsAsStrArray());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        if (entities == null) return;
        for (Object e : entities) update(e, updateColumnNames);
    }

    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (entities == null) return;
        for (Object e : entities) update(e, whereBuilder, updateColumnNames);
    }

    public void delete(Object entity) throws DbException {
        if (!tableIsExist(entity.getClass())) return;
        Table t = table(entity.getClass());
        Object idv = t.idValue(entity);
        if (idv == null) throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        delete(entity.getClass(), WhereBuilder.b(t.id.name, "=", idv));
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) return;
        SqlInfo where = whereInfo(whereBuilder);
        try {
            database.delete(table(entityType).name, where == null ? null : where.getSql(),
                    where == null ? null : where.getBindArgsAsStrArray());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) return;
        for (Object e : entities) delete(e);
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    private static SqlInfo whereInfo(WhereBuilder wb) {
        if (wb == null || wb.getWhereItemSize() == 0) return null;
        List<Object> args = new ArrayList<Object>();
        for (Object a : whereArgs(wb)) args.add(a instanceof Date ? ((Date) a).getTime() : a);
        return new SqlInfo(wb.toString(), args.toArray());
    }

    private static Object[] whereArgs(WhereBuilder wb) {
        return wb.getArgs();
    }

    // ---------------------------------------------------------------- reads

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findFirst(Selector.from(entityType).where(table(entityType).id.name, "=", idValue));
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) return null;
        Table t = table(type);
        SqlInfo info = selector.toSqlInfo("*");
        List<T> result = new ArrayList<T>();
        Cursor c = null;
        try {
            c = database.rawQuery(info.getSql(), info.getBindArgsAsStrArray());
            while (c.moveToNext()) {
                T entity = (T) newInstance(type);
                for (int i = 0; i < c.getColumnCount(); i++) {
                    String name = c.getColumnName(i);
                    Column col = name.equals(t.id.name) ? t.id : t.columns.get(name);
                    if (col != null) col.set(entity, c, i);
                }
                result.add(entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) c.close();
        }
        return result;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    private static Object newInstance(Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        return ctor.newInstance();
    }

    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        List<DbModel> all = findDbModelAll(sqlInfo, 1);
        return all.isEmpty() ? null : all.get(0);
    }

    public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) return null;
        return findDbModelFirst(selector.limit(1).toSqlInfo());
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        return findDbModelAll(sqlInfo, 0);
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) return null;
        return findDbModelAll(selector.toSqlInfo());
    }

    private List<DbModel> findDbModelAll(SqlInfo sqlInfo, int max) throws DbException {
        List<DbModel> result = new ArrayList<DbModel>();
        Cursor c = null;
        try {
            c = database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
            while (c.moveToNext() && (max == 0 || result.size() < max)) {
                DbModel m = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) m.add(c.getColumnName(i), c.getString(i));
                result.add(m);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (c != null) c.close();
        }
        return result;
    }
}
