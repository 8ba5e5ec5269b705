/*
 * Extends the base application class with one static field and no behaviour of its own.
 */
package cn.evvidor.ott;

import cn.evvidor.ott.bean.AppType;

/**
 * What the older pages read as App.xxx and the app's App (cn.braletor.ott.App, whose instance,
 * context, app manager and ids this class inherits) does not hold: the app type, which picks the
 * chan or the general look. It is never set in this version, so the pages take the general look.
 */
public class App extends cn.braletor.ott.App {

    public static AppType appType;
}
