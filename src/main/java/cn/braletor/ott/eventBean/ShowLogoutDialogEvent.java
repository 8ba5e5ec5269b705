/*
 * Carries no data; its type alone is the request.
 */
package cn.braletor.ott.eventBean;

/**
 * Asks the page in front to show the logout dialog.
 */
public class ShowLogoutDialogEvent {

    public ShowLogoutDialogEvent() {
    }

}
