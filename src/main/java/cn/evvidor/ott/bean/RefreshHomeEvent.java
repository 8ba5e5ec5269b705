/*
 * Immutable event pairing a refresh flag with a response string; both are set once in the
 * constructor and only readable afterwards.
 */
package cn.evvidor.ott.bean;

public class RefreshHomeEvent
{
    private boolean refresh;
    private String response;

    public RefreshHomeEvent(boolean refresh, String response)
    {
        this.refresh = refresh;
        this.response = response;
    }

    public boolean getRefresh()
    {
        return refresh;
    }

    public String getResponse()
    {
        return response;
    }
}
