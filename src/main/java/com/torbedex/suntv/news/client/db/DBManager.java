/*
 * Gives typed read and write calls for the app's cached entities, each handed to the DBUtils
 * singleton against the one database named by DATABASE_NAME. The domain, subject JSON and
 * title-list writes empty their table before saving, so later reads see only the latest set.
 * DBUtils swallows DbException, so writes report nothing and reads return null on failure.
 * getDomainList and getTitleList also turn an empty result into null, while the other list reads
 * pass on whatever DBUtils returns. The eager instance holds no state of its own.
 */
package com.torbedex.suntv.news.client.db;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.bean.AppInfo;
import com.torbedex.suntv.news.client.bean.HeadLine;
import com.torbedex.suntv.news.client.bean.LoadTitleBean;
import com.torbedex.suntv.news.client.bean.SpecialSubjectDetailBean;
import com.torbedex.suntv.news.client.bean.SubjectJson;
import com.torbedex.suntv.news.client.bean.UserBean;
import com.torbedex.suntv.news.client.bean.data.TitleBean;
import com.torbedex.suntv.news.client.request.bean.Domain;

import java.util.List;

/**
 * 数据库操作管理类，针对不同的实体进行区分，使其不会类型冲突
 * 1。异位节目相关增删改查
 * 2。应用相关数据增删改查
 */
public class DBManager {
    /**
     * Built at class load; the private constructor keeps this the only instance.
     */
    private static DBManager instance = new DBManager();
    /**
     * DBController appends .db, so the file is NewsClient_2.0.db; changing this string points
     * every call here at a different database file.
     */
    public static final String DATABASE_NAME = "NewsClient_2.0";//新闻的数据库名

    private DBManager() {
    }

    public static DBManager getInstance() {
        return instance;
    }

    /**
     * 保存到数据库
     */
    public void saveTitleData(List<LoadTitleBean.MsgEntity> result) {
        // Appends the rows without clearing the MsgEntity table first, unlike saveDomainList and
        // saveTitleList.
        DBUtils.getInstance().saveAll(result, DATABASE_NAME);
    }

    /**
     * 保存域列表到数据库
     */
    public void saveDomainList(List<Domain> domainlist) {
        // Deletes every Domain row and then saves the list, so when both steps succeed the table
        // mirrors the last list passed in.
        DBUtils.getInstance().saveAfterDelAll(domainlist, Domain.class, DATABASE_NAME);
    }

    /**
     * 提取出数据库的所有域
     *
     * @return
     */
    public List<Domain> getDomainList() {
        List<Domain> domainList = DBUtils.getInstance().findAll(Selector.from(Domain.class), DATABASE_NAME);
        // Empty becomes null: a table with 0 rows gives null, so callers need only a null check.
        if (domainList == null || domainList.size() <= 0) {
            domainList = null;
        }
        return domainList;
    }

    /**
     * 获取专题数据
     *
     * @return
     */
    public List<SpecialSubjectDetailBean.MsgEntity.DataEntity> getSubjectData() {
        // No empty-to-null step here, so callers may get an empty list, or null if DBUtils caught
        // an exception.
        return DBUtils.getInstance().findAll(Selector.from(SpecialSubjectDetailBean.MsgEntity.DataEntity.class), DATABASE_NAME);
    }

    /**
     * 获取大标题数据
     *
     * @return
     */
    public List<LoadTitleBean.MsgEntity> getPopTitleData() {
        // Null is returned when the table is absent or the query throws; the size log then
        // shows 0.
        List<LoadTitleBean.MsgEntity> msgEntities = DBUtils.getInstance().findAll(Selector.from(LoadTitleBean.MsgEntity.class), DATABASE_NAME);
        LogUtils.i("msg大小" + (msgEntities == null ? 0 : msgEntities.size()));
        return msgEntities;
    }

    /**
     * 更新大标题数据
     *
     * @param msgEntityParent
     */
    public void updatePopTitleData(TitleBean msgEntityParent) {
        // A null bean is ignored; otherwise saveOrUpdate overwrites the row whose id matches, or
        // inserts one.
        if (msgEntityParent != null) {
            DBUtils.getInstance().saveOrUpdate(msgEntityParent , DATABASE_NAME);
        }
    }

    /**
     * 获取对应的应用信息
     *
     * @return
     */
    public AppInfo getAppInfo() {
        // Reads the first AppInfo row; null when none is stored or the query fails.
        return DBUtils.getInstance().findFirst(AppInfo.class, DATABASE_NAME);
    }

    /**
     * 保存对应的应用信息
     *
     * @param appInfo
     */
    public void saveAppInfo(AppInfo appInfo) {
        DBUtils.getInstance().saveOrUpdate(appInfo, DATABASE_NAME);
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserBean user) {
        // Inserts or overwrites by id; other UserBean rows are left in place.
        DBUtils.getInstance().saveOrUpdate(user, DATABASE_NAME);
    }

    /**
     * 删除用户信息
     */
    public void deleteUserInfo(UserBean user) {
        // Clears every UserBean row, not only the row matching the given user.
        DBUtils.getInstance().deleteAll(UserBean.class, DATABASE_NAME);
    }

    /**
     * 获取缓存用户信息
     */
    public UserBean getUserInfo() {
        // First stored user, or null after deleteUserInfo or on a failed query.
        return DBUtils.getInstance().findFirst(UserBean.class, DATABASE_NAME);
    }

    /**
     * 保存专题数据到DB
     *
     * @param subjectJson
     */
    public void saveSubjectJsonData(SubjectJson subjectJson) {
        if (subjectJson != null) {
            // Clearing the table first means the findFirst in getSubjectJsonData reads this object
            // and not an older one; a null argument leaves the table untouched.
            DBUtils.getInstance().deleteAll(SubjectJson.class, DATABASE_NAME);
            DBUtils.getInstance().save(subjectJson, DATABASE_NAME);
        }
    }

    /**
     * 获取专题数据
     *
     * @return
     */
    public SubjectJson getSubjectJsonData() {
        return DBUtils.getInstance().findFirst(SubjectJson.class, DATABASE_NAME);
    }

    /**
     * 保存这个头条json字符串到DB
     *
     * @param headLine
     */
    public void saveHeadLineJsonData(HeadLine headLine) {
        if (headLine != null) {
            // Removes only the row matching this object before saving it again; unlike
            // saveSubjectJsonData, other HeadLine rows are not cleared.
            DBUtils.getInstance().delete(headLine, DATABASE_NAME);
            DBUtils.getInstance().save(headLine, DATABASE_NAME);
        }
    }

    /**
     * 获取数据
     *
     * @return
     */
    public HeadLine getHeadLineJsonData() {
        return DBUtils.getInstance().findFirst(HeadLine.class, DATABASE_NAME);
    }

    /**
     * 保存标题数据到DB
     *
     * @param list
     */
    public void saveTitleList(List<TitleBean> list) {
        // Clearing first drops rows missing from the new list; the log line below runs whether or
        // not the save succeeded, because DBUtils swallows the exception.
        DBUtils.getInstance().deleteAll(TitleBean.class, DATABASE_NAME);
        DBUtils.getInstance().saveOrUpdateAll(list, DATABASE_NAME);
        LogUtils.i("saveTitleList..存取成功");
    }

    /**
     * 取出所有栏目的数据
     *
     * @return
     */
    public List<TitleBean> getTitleList() {
        List<TitleBean> titleBeanList = DBUtils.getInstance().findAll(Selector.from(TitleBean.class), DATABASE_NAME);
        // Same empty-to-null rule as getDomainList.
        if (titleBeanList == null || titleBeanList.size() <= 0) {
            return null;
        }
        return titleBeanList;
    }

    /**
     * 取出所有已订阅栏目
     *
     * @return
     */
    public List<TitleBean> getTitleSelectData() {
        // Matches rows whose selected column equals the string 1; an empty result is returned as
        // it is, not turned into null.
        return DBUtils.getInstance().findAll(Selector.from(TitleBean.class).where("selected", "=", "1"), DATABASE_NAME);
    }

    /**
     * 根据code查询TitleBean
     *
     * @param code 栏目的唯一标示
     * @return
     */
    public TitleBean getTitleSelectBean(String code) {
        // First TitleBean with the given code, or null when none matches or the query fails.
        return (TitleBean) DBUtils.getInstance().findFirst(Selector.from(TitleBean.class).where("code", "=", code), DATABASE_NAME);
    }

}
