/*
 * Carries one play request from a bound phone to whoever receives it: the parsed message plus a
 * flag for who should act on it. Both values can be changed after construction through the
 * setters.
 */
package cn.braletor.ott.eventBean;

import cn.braletor.ott.bean.MultiScreenMsgBean;

/**
 * A play request from a bound phone: the message and whether the service handles it.
 */
public class MultiScreenPlayEvent {
    /**
     * Stored exactly as the constructor gets it, so it may be null.
     */
    private MultiScreenMsgBean msgBean;
    private boolean useService;

    public MultiScreenPlayEvent(MultiScreenMsgBean msgBean, boolean useService) {
        this.msgBean = msgBean;
        this.useService = useService;
    }

    public MultiScreenMsgBean getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(MultiScreenMsgBean msgBean) {
        this.msgBean = msgBean;
    }

    public boolean isUseService() {
        return useService;
    }

    public void setUseService(boolean useService) {
        this.useService = useService;
    }

}
