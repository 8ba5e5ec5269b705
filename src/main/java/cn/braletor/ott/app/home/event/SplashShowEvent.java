package cn.braletor.ott.app.home.event;

/**
 * Asks the home screen to show its cover image again.
 */
public class SplashShowEvent {
}
