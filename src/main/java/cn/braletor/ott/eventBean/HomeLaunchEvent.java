/*
 * Carries a single boolean that is fixed at construction and can be changed with its setter.
 */
package cn.braletor.ott.eventBean;

/**
 * Posted when the home page is launched again (true) or pages are to close (false).
 */
public class HomeLaunchEvent {
    private boolean homeLaunch;

    public HomeLaunchEvent(boolean homeLaunch) {
        this.homeLaunch = homeLaunch;
    }

    public boolean isHomeLaunch() {
        return homeLaunch;
    }

    public void setHomeLaunch(boolean homeLaunch) {
        this.homeLaunch = homeLaunch;
    }

}
