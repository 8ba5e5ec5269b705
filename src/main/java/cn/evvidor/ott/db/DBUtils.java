/*
 * Wraps a SQLite database held by a DataBaseHelper with helpers to insert, delete, update and run
 * raw queries. getInstance lazily builds one shared object from App.dataBaseHelper, though the
 * public constructor also allows separate instances. Each operation opens the writable database,
 * keeps it in the shared writeDatabase field and closes it in a finally block, so no connection
 * stays open between calls. Conditions are built as "column = ?" terms joined by and, with their
 * values bound as arguments rather than spliced into the SQL text.
 */
package cn.evvidor.ott.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evvidor.ott.App;
import cn.evvidor.ott.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DBUtils {

    private static final String TAG = "BaseHelper";

    private static DBUtils instance;
    /**
     * Set at the start of each operation and closed in its finally block, so it refers to an open
     * database only during a call.
     */
    private SQLiteDatabase writeDatabase;
    private SQLiteDatabase readDatabase;

    private DataBaseHelper dbHelper;


    /**
     * <p/>
     * 获取数据库工具类的单例对象
     *
     * @return DBUtils单例
     */
    public static DBUtils getInstance() {
        // The first call captures whatever App.dataBaseHelper holds at that moment. Later calls
        // reuse that helper unless setDbHelper replaces it.
        if (null == instance) {
            instance = new DBUtils(App.dataBaseHelper);
        }
        return instance;
    }

    /**
     * <p/>
     * 创建数据库工具类
     *
     * @param dbHelper 数据库管理帮助类
     */
    public DBUtils(DataBaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public DataBaseHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(DataBaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * <p/>
     * Insert方法实现插入数据代码
     *
     * @param table 表名
     * @param map   map容器
     * @return boolean true标识插入成功, false标识数据插入失败
     * @throws Exception 异常
     */
    public boolean insert(String table, HashMap<String, ?> map) throws Exception {
        boolean isInsertSuccess = false;
        long result = -1;
        // An empty map is only logged and yields false without touching the database.
        if (map.size() <= 0) {

            Lg.e(TAG, " insert data is empty , can't insert into database . ");

        } else {

            ContentValues contentValues = new ContentValues();

            String key = null;

            Object val = null;

            Iterator<?> iter = map.entrySet().iterator();

            Map.Entry<String, ?> entry = null;

            while (iter.hasNext()) {

                entry = (Map.Entry<String, ?>) iter.next();

                key = entry.getKey();

                val = entry.getValue();

                // The value's runtime class picks the typed ContentValues.put overload. A value of
                // any other class is skipped, so its column is left out of the row, and a null
                // value throws NullPointerException from getClass.
                if (val.getClass().getName().equalsIgnoreCase("java.lang.Integer")) {

                    contentValues.put(key, (Integer) val);

                } else if (val.getClass().getName().equalsIgnoreCase("java.lang.String")) {

                    contentValues.put(key, (String) val);

                } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Boolean")) {

                    contentValues.put(key, (Boolean) val);

                } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Long")) {

                    contentValues.put(key, (Long) val);

                } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Double")) {

                    contentValues.put(key, (Double) val);

                } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Short")) {

                    contentValues.put(key, (Short) val);

                } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Byte")) {

                    contentValues.put(key, (Byte) val);

                } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Float")) {

                    contentValues.put(key, (Float) val);
                }

            }

            writeDatabase = dbHelper.getWritableDatabase();

            try {

                // SQLiteDatabase.insert returns the new row id, or -1 on error, and that sentinel
                // becomes the boolean result below.
                result = writeDatabase.insert(table, null, contentValues);

            } finally {

                writeDatabase.close();
            }

            isInsertSuccess = (result != -1);

        }

        return isInsertSuccess;

    }

    /**
     * <p/>
     * Delete业务删除数据的语句
     *
     * @param table  表名
     * @param fields 查询字段数组
     * @param values 查询字段值数组
     * @throws Exception 异常
     */
    public void delete(String table, String[] fields, Object[] values) throws Exception {

        // Example: fields {"id", "name"} builds "delete from t where id = ? and name = ? and ",
        // and the cut below leaves "delete from t where id = ? and name = ? ".
        String sql = "delete from " + table + " where ";

        String expression = "";

        int i = 0;

        int len = fields.length;

        for (i = 0; i < len; i++) {

            // 字段值通过绑定参数传入
            expression = fields[i] + " = ? and ";

            sql = sql + expression;
        }

        // The last "and" is the trailing one just appended, so cutting there removes only it. With
        // an empty fields array there is none (unless the table name contains "and"), and
        // substring(0, -1) throws.
        int index = sql.lastIndexOf("and");

        sql = sql.substring(0, index);

        Lg.d(TAG, "del-sql : " + sql);

        writeDatabase = dbHelper.getWritableDatabase();

        try {
            // values binds to the ? placeholders in order, so it needs one entry per field.
            writeDatabase.execSQL(sql, values);

        } finally {
            writeDatabase.close();
        }
    }

    /**
     * <p/>
     * Update修改数据方法
     *
     * @param table       表名
     * @param fields      需要修改的字段
     * @param values      对应fields的新值, 支持 Integer、String、Boolean、Long、Double、Short、Byte、Float
     * @param whereClause 筛选条件字段, 以 "字段 = ?" 的形式拼接
     * @param whereArgs   筛选条件的值
     * @throws Exception exception
     */
    public void update(String table, String[] fields, Object[] values, String[] whereClause, String[] whereArgs) throws Exception {

        ContentValues contentValues = new ContentValues();

        String key = null;

        Object val = null;

        int i = 0;

        int len = fields.length;

        // values is read in step with fields, so it must be at least as long, and each entry goes
        // through the same class dispatch as in insert.
        for (i = 0; i < len; i++) {

            key = fields[i];

            val = values[i];

            if (val.getClass().getName().equalsIgnoreCase("java.lang.Integer")) {

                contentValues.put(key, (Integer) val);

            } else if (val.getClass().getName().equalsIgnoreCase("java.lang.String")) {

                contentValues.put(key, (String) val);

            } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Boolean")) {

                contentValues.put(key, (Boolean) val);

            } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Long")) {

                contentValues.put(key, (Long) val);

            } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Double")) {

                contentValues.put(key, (Double) val);

            } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Short")) {

                contentValues.put(key, (Short) val);

            } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Byte")) {

                contentValues.put(key, (Byte) val);

            } else if (val.getClass().getName().equalsIgnoreCase("java.lang.Float")) {

                contentValues.put(key, (Float) val);
            }
        }

        writeDatabase = dbHelper.getWritableDatabase();

        String expression = "";
        String sql_limit = "";
        len = whereClause.length;
        // Example: whereClause {"id"} with whereArgs {"5"} yields the where clause "id = ? " with
        // 5 bound to it.
        for (i = 0; i < len; i++) {
            expression = whereClause[i];

            sql_limit = sql_limit + expression + " = ? and ";
        }

        // This is the same trailing-and cut as in delete, and an empty whereClause array makes
        // substring throw.
        int index = sql_limit.lastIndexOf("and");

        sql_limit = sql_limit.substring(0, index);

        Lg.d(TAG, "update-sql : " + sql_limit);

        try {

            // The count of changed rows that update returns is ignored.
            writeDatabase.update(table, contentValues, sql_limit, whereArgs);

        } finally {
            writeDatabase.close();
        }

    }

    /**
     * <p/>
     * rawQuery简单SQL语句的查询
     *
     * @param sql 查询的Sql语句
     * @return List<String[]> 对应的查询结果
     * @throws Exception 异常
     */
    public List<String[]> query(String sql) throws Exception {

        List<String[]> resultList = new ArrayList<String[]>();

        // The writable database also serves this read and is closed afterwards like the others.
        writeDatabase = dbHelper.getWritableDatabase();

        Cursor cursor = null;

        try {

            // The SQL runs with no bound arguments, so any values must already be written into the
            // string.
            cursor = writeDatabase.rawQuery(sql, null);
            String[] resultObject = new String[cursor.getColumnCount()];
            int numColumns = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                String[] objs = new String[cursor.getColumnCount()];
                for (int i = 0; i < numColumns; i++) {
                    // Each column is read with getString, so every row comes back as strings
                    // whatever the column types.
                    objs[i] = cursor.getString(i);
                }
                resultList.add(objs);
            }

        } finally {

            if (cursor != null) {
                cursor.close();
            }

            writeDatabase.close();
        }

        // A query with no rows gives an empty list, not null.
        return resultList;
    }
}
