package cn.braletor.ott.app.home.event;

/**
 * Asks the home screen to run its delayed checks (upgrade, live reservations) once its tabs are loaded.
 */
public class HomeRefreshEvent {
}
