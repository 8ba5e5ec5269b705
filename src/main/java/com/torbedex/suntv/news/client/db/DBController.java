/*
 * Opens the xUtils DbUtils handle for a named database file at schema version 2 and handles its
 * upgrades. getInstance saves the caller's context and the new handle in static fields. The
 * upgrade listener uses that context: it drops and recreates the MsgEntity table, sets the
 * load_Title flag in the TVMINING preferences, and prints any DbException.
 */
package com.torbedex.suntv.news.client.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.bean.LoadTitleBean;
import com.torbedex.suntv.news.client.xutils.ShareFileUtils;

/**
 * X-utils数据库的封装类
 */
public class DBController {
    private static final int dbVersion = 2;
    private static ShareFileUtils mShareFileUtils = new ShareFileUtils();
    private static DbUtils db;
    private static Context mContext;

    /**
     * Private and empty; the shown code reaches this class only through its static getInstance.
     */
    private DBController(Context context) {

    }

    /**
     * 获取指定名称数据库的DbUtils对象
     */
    public static DbUtils getInstance(Context context, String dbName) {
        // Assigned before create because the upgrade listener reads mContext.
        mContext = context;
        db = DbUtils.create(context, dbName + ".db", dbVersion, dbUpgradeListener);
        return db;
    }

    /**
     * 更新数据的监听
     */
    private static DbUtils.DbUpgradeListener dbUpgradeListener = new DbUtils.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
            LogUtils.e("oldVersion:" + oldVersion + "," + "newVersion:" + newVersion);
            try {
                dbUtils.dropTable(LoadTitleBean.MsgEntity.class);
                dbUtils.createTableIfNotExist(LoadTitleBean.MsgEntity.class);
                mShareFileUtils.initSharePre(mContext, "TVMINING", 0);
                mShareFileUtils.setBoolean("load_Title", true);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    };
}
