/*
 * Carries no data, so only its type signals anything.
 */
package cn.braletor.ott.eventBean;

/**
 * Posted when the user's messages change.
 */
public class MessageEvent {

    /**
     * Has no fields, so every instance is interchangeable.
     */
    public MessageEvent() {
    }

}
