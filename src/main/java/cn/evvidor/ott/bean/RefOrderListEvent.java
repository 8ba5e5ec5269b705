/*
 * Immutable event object carrying one refresh flag, fixed in the constructor.
 */
package cn.evvidor.ott.bean;

public class RefOrderListEvent
{
    private boolean refresh;

    public RefOrderListEvent(boolean refresh)
    {
        this.refresh = refresh;
    }

    public boolean getRefresh()
    {
        return refresh;
    }
}
