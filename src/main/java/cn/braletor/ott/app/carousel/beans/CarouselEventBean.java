/*
 * Immutable EventBus message whose two ints are set only in the constructor. A subscriber branches
 * on msgType before it reads data.
 */
package cn.braletor.ott.app.carousel.beans;

/**
 * A choice in the carousel's lists, posted on the EventBus: msgType says what was chosen and
 * data is its position (or a channel id).
 */
public class CarouselEventBean {
    private int msgType;
    /**
     * Whether this is a position or a channel id depends on msgType.
     */
    private int data;

    public CarouselEventBean(int msgType, int data) {
        this.msgType = msgType;
        this.data = data;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getData() {
        return data;
    }
}
