package cn.braletor.ott;

/**
 * Event posted on the EventBus when a page asks to open the news client.
 */
public class ReservedStub {
}
