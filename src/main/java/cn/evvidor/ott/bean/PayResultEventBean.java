/*
 * Holds one result string, set once by the constructor and read back through its getter.
 */
package cn.evvidor.ott.bean;

public class PayResultEventBean {
    private String result;

    public PayResultEventBean(String result) {
        this.result = result;
    }


    public String getResult() {
        return result;
    }
}
