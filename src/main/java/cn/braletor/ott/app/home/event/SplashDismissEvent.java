package cn.braletor.ott.app.home.event;

/**
 * Posted when the start splash has closed.
 */
public class SplashDismissEvent {
}
