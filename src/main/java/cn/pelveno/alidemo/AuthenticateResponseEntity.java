/*
 * Plain holder for the outcome of a server-side check: a success flag and the returned result
 * text, with a toString for logging.
 */
package cn.pelveno.alidemo;

/**
 * 校验结果实体类
 */
public class AuthenticateResponseEntity {
   
    /**
     * 服务端校验是否成功
     */
    private boolean valid;  
   
    
    /**
     * 服务端返回的校验结果
     */
    private String result;
    
    
    /**
     * Leaves valid false and result null until the setters are called.
     */
    public AuthenticateResponseEntity(){

    }
    
    public AuthenticateResponseEntity(boolean valid, String result) {
            this.valid = valid;
            this.result = result;
    }
    
    
    public String getResult() {
            return result;
    }
    public void setResult(String result) {
            this.result = result;
    }
    public void setValid(boolean valid) {
            this.valid = valid;
    }
    public boolean isValid() {
            return valid;
    }
    @Override
    public String toString() {
            return "AuthenticateResponseEntity [valid=" + valid + ", result="
                            + result + "]";
    }
 
}
