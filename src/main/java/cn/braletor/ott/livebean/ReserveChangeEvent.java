package cn.braletor.ott.livebean;

public class ReserveChangeEvent {
}
