package cn.braletor.ott.livebean;

/**
 * Posted when a live reservation is added or changed.
 */
public class ReserveChangeEvent {
}
