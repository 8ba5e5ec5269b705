package cn.braletor.ott.livebean;

/**
 * Carries one enabled state; unlike the other holders it can be changed after construction.
 */
public class UserStateEvent {

    private boolean  enabled ;
    public UserStateEvent(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
