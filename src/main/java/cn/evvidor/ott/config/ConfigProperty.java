/*
 * Loads four server settings from the config.properties asset, which it reaches through the App
 * instance. This happens once, when the class is first used, and each value is trimmed. The static
 * getters then return the stored strings.
 */
package cn.evvidor.ott.config;

import cn.evvidor.ott.App;

import java.io.InputStream;
import java.util.Properties;

public class ConfigProperty {

    private static String serverDomain;
    private static String serverPort;
    private static String authenAddr;
    private static String loginUrl;

    static{
        Properties prop = new Properties();
        try {
            // If the asset can't be opened, or a key is missing (trim on null throws), the
            // exception is printed and that field and each later one stay null.
            InputStream in = App.getInstance().getAssets().open("config.properties");
            prop.load(in);
            serverDomain = prop.getProperty("serverDomain").trim();
            serverPort = prop.getProperty("serverPort").trim();
            authenAddr = prop.getProperty("authenAddr").trim();
            loginUrl = prop.getProperty("loginUrl").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getServerDomain() {
        return serverDomain;
    }

    public static String getServerPort() {
        return serverPort;
    }

    public static String getAuthenAddr() {
        return authenAddr;
    }

    public static String getLoginUrl() {
        return loginUrl;
    }

}
