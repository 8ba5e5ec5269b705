/*
 * Wraps each xUtils DbUtils operation in a method that takes the database name, fetches a handle
 * through DBController.getInstance on every call, and catches DbException. On failure it prints
 * the stack trace and returns null, false or nothing. Callers therefore cannot tell a failed read
 * from a missing row, and writes give no error at all. The single instance and its application
 * context are static, and getInstance fetches the context again if it was null when the class
 * loaded.
 */
package com.torbedex.suntv.news.client.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.torbedex.suntv.news.client.application.NewsApplication;

import java.util.List;

public class DBUtils {
    /**
     * Created eagerly at class load, so the constructor's context lookup happens then; that is why
     * getInstance checks again.
     */
    private static DBUtils dbManager = new DBUtils();
    /**
     * Shared by every method and passed to DBController on each call.
     */
    private static Context mContext;

    private DBUtils() {
        mContext = NewsApplication.getContext();
    }

    public static DBUtils getInstance() {
        // If the context was still null when the class loaded, fetch it again so later
        // DBController calls receive a non-null context once one exists.
        if (mContext == null) {
            mContext = NewsApplication.getContext();
        }
        return dbManager;
    }

    /**
     * No handle is cached here; each call goes through DBController.getInstance, which also
     * overwrites DBController's static db and context.
     */
    public DbUtils getDbUtils(String mDbName) {
        return DBController.getInstance(mContext, mDbName);
    }

    /**
     * 存储一个实体，如果数据已存在则进行覆盖操作
     *
     * @param bean 被存储的类
     */
    public void saveOrUpdate(Object bean, String mDbName) {
        try {
            // saveOrUpdate inserts when no row has this entity's id and updates that row
            // otherwise.
            DBController.getInstance(mContext, mDbName).saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /*
     * 先删除该类的全部数据后存储一组实体
     */
    public void saveAfterDelAll(List<?> list, Class<?> clazz, String mDbName) {
        // Both calls share one try block, so if deleteAll throws, the save is skipped and the old
        // rows remain.
        try {
            DBController.getInstance(mContext, mDbName).deleteAll(clazz);
            DBController.getInstance(mContext, mDbName).saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 存储list实体，如果已存在则覆盖
     */
    public void saveOrUpdateAll(List<?> list, String mDbName) {
        try {
            // List form of saveOrUpdate, applied to each element.
            DBController.getInstance(mContext, mDbName).saveOrUpdateAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储一个实体，如果已存在则替换
     *
     * @param entity 被存储的类
     */
    public void replace(Object entity, String mDbName) {
        try {
            // replace uses SQL REPLACE: a row with a clashing key is removed and the entity is
            // inserted in its place.
            DBController.getInstance(mContext, mDbName).replace(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储list实体，如果已存在则替换
     *
     * @param entities 被存储的类
     */
    public void replaceAll(List<?> entities, String mDbName) {
        try {
            DBController.getInstance(mContext, mDbName).replaceAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储一个实体
     *
     * @param bean 被存储的类
     */
    public void save(Object bean, String mDbName) {
        try {
            // Plain insert, with no check for an existing row that has the same id.
            DBController.getInstance(mContext, mDbName).save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储一组实体
     *
     * @param list 被存储的类
     */
    public void saveAll(List<?> list, String mDbName) {
        try {
            DBController.getInstance(mContext, mDbName).saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes exactly the same saveAll call as saveAll above.
     */
    public void saveSubjectAll(List<?> list, String mDbName) {
        try {
            DBController.getInstance(mContext, mDbName).saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储一个实体并绑定id
     *
     * @param entity 被存储的类
     */
    public boolean saveBindingId(Object entity, String mDbName) {
        try {
            // Passes on the library's result; the false below also stands for a caught
            // DbException, so false covers both cases.
            return DBController.getInstance(mContext, mDbName).saveBindingId(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 存储一组实体并绑定id
     *
     * @param entities 被存储的类
     */
    public void saveBindingIdAll(List<?> entities, String mDbName) {
        try {
            DBController.getInstance(mContext, mDbName).saveBindingIdAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除实体
     *
     * @param bean
     */
    public void delete(Object bean, String mDbName) {
        try {
            // Deletes the row identified by this entity's id.
            DBController.getInstance(mContext, mDbName).delete(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按条件删除数据
     *
     * @param clazz       删除的类
     * @param whereBuilder 删除的条件
     */
    public void delete(Class<?> clazz, WhereBuilder whereBuilder, String mDbName) {
        try {
            // Deletes every row of clazz's table that matches whereBuilder.
            DBController.getInstance(mContext, mDbName).delete(clazz, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一组实体
     *
     * @param bean 删除的List类
     */
    public void deleteAll(List<?> bean, String mDbName) {
        try {
            // Deletes only the rows of the listed entities, whereas deleteAll(Class, String)
            // empties the whole table.
            DBController.getInstance(mContext, mDbName).deleteAll(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除表中所有数据
     *
     * @param clazz 清空的类
     */
    public void deleteAll(Class<?> clazz, String mDbName) {
        try {
            DBController.getInstance(mContext, mDbName).deleteAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新表
     *
     * @param bean
     */
    public void update(Object bean, String mDbName, String... propertyNames) {
        try {
            // Updates the entity's row by id; propertyNames limits which columns are written.
            DBController.getInstance(mContext, mDbName).update(bean, propertyNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新表
     *
     * @param bean      更新的类
     * @param whereBuilder 更新的构造条件
     * @param propertyNames  需要更新的列
     */
    public void update(Object bean, WhereBuilder whereBuilder, String mDbName, String... propertyNames) {
        try {
            // Applies the bean's values to every row matching whereBuilder instead of matching by
            // id.
            DBController.getInstance(mContext, mDbName).update(bean, whereBuilder, propertyNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新表
     *
     * @param entities 更新的List实体
     */
    public void updateAll(List<?> entities, String mDbName, String... updateColumnNames) {
        try {
            DBController.getInstance(mContext, mDbName).updateAll(entities, updateColumnNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新表
     *
     * @param entities 更新的List实体
     * @param whereBuilder 更新的构造条件
     * @param propertyNames  需要更新的列
     */
    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String mDbName, String... propertyNames) {
        try {
            DBController.getInstance(mContext, mDbName).updateAll(entities, whereBuilder, propertyNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id查询实体
     *
     * @param clazz 被查询的类
     * @param idValue   查询的实体id
     * @return 返回查询到的数据
     */
    public <T> T findById(Class<T> clazz, Object idValue, String mDbName) {
        try {
            // null means either that no row has idValue or that a DbException was caught.
            return DBController.getInstance(mContext, mDbName).findById(clazz, idValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 根据查询条件在数据库中查询出比较适合这条件的第一条数据
     *
     * @param selector
     */
    public <T> T findFirst(Selector selector, String mDbName) {
        try {
            // T is not checked against the selector's table, so a mismatched type shows up as a
            // ClassCastException at the caller.
            return DBController.getInstance(mContext, mDbName).findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 根据类获取数据库中的第一条数据
     *
     * @param clazz  类名
     * @return
     */
    public <T> T findFirst(Class<T> clazz, String mDbName) {
        try {
            return DBController.getInstance(mContext, mDbName).findFirst(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据查询条件在数据库中查询出数据
     *
     * @param selector 查询条件
     * @return 返回满足条件的数据集合
     */
    public <T> List<T> findAll(Selector selector, String mDbName) {
        try {
            // Apart from the library's own result, null here marks a caught DbException; DBManager
            // turns some empty results into null as well.
            return DBController.getInstance(mContext, mDbName).findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据类获取数据库中的所有数据
     *
     * @param clazz  类名
     * @param mDbName 数据库名
     * @return 返回数据库所有的数据集合
     */
    public <T> List<T> findAll(Class<T> clazz, String mDbName) {
        try {
            // Class form of findAll, reading every row of clazz's table.
            return DBController.getInstance(mContext, mDbName).findAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询第一条数据
     *
     * @return 返回第一条数据
     */
    public DbModel findDbModelFirst(SqlInfo sqlInfo, String mDbName) {
        try {
            // Runs the raw SQL in sqlInfo and maps the first row to a DbModel of column values,
            // not to an entity.
            return DBController.getInstance(mContext, mDbName).findDbModelFirst(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询第一条数据
     *
     * @return 返回第一条数据
     */
    public DbModel findDbModelFirst(DbModelSelector dbModelSelector, String mDbName) {
        try {
            // Same as the SqlInfo form, but the query is built with DbModelSelector, which can
            // pick columns or aggregates.
            return DBController.getInstance(mContext, mDbName).findDbModelFirst(dbModelSelector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询满足条件的所有数据
     *
     * @return 返回满足条件的数据集合
     */
    public List<DbModel> findDbModelAll(SqlInfo sqlInfo, String mDbName) {
        try {
            // Every result row of the raw SQL as a DbModel; null on a caught DbException.
            return DBController.getInstance(mContext, mDbName).findDbModelAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询满足条件的所有数据
     *
     * @return 返回满足条件的数据集合
     */
    public List<DbModel> findDbModelAll(DbModelSelector dbModelSelector, String mDbName) {
        try {
            // Selector-built counterpart of findDbModelAll(SqlInfo, String).
            return DBController.getInstance(mContext, mDbName).findDbModelAll(dbModelSelector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

}
