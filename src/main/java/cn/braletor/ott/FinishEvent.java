package cn.braletor.ott;

/**
 * Posted on the EventBus when the app exits or restarts.
 */
public class FinishEvent {
}
