package cn.braletor.ott.livebean;

/**
 * Posted when a live reservation is removed.
 */
public class ReserveDeleteEvent {
}
