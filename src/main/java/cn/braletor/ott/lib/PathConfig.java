/*
 * Holds five storage folder paths from CachePaths, all computed together the first time any field
 * of the class is read.
 */
package cn.braletor.ott.lib;

/**
 * The app's storage folders, fixed when first read (the application must be created by then).
 */
public class PathConfig {

    public static final String JNICACHEPATH = CachePaths.getJniCacheDir();
    public static final String DOWNLOADPATH = CachePaths.getDownloadDir();
    public static final String RECOMMENDPATH = CachePaths.getRecommendDir();
    public static final String DATABASEPATH = CachePaths.getDatabaseDir();
    public static final String CALENDARPATH = CachePaths.getCalendarDir();
}
