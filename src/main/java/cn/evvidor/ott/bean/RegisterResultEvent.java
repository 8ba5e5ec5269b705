/*
 * Immutable event holding a single response string, set in the constructor and exposed through one
 * getter.
 */
package cn.evvidor.ott.bean;

public class RegisterResultEvent
{
    private String response;

    public RegisterResultEvent(String response)
    {
        this.response = response;
    }

    public String getResponse()
    {
        return response;
    }
}
