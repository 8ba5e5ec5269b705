/*
 * Static facade over Container's native methods. Every entry point first checks Container.loaded
 * and, when the library did not load, returns a fallback: the original URL, the default value or a
 * negative code. Exceptions and errors thrown by the native calls are caught and give the same
 * fallback. startPcdn hands its work to a PcdnTask on a new thread and returns without waiting,
 * while the other methods call the native side synchronously.
 */
package com.aliyun.pcdnsdk;

import android.content.Context;

public class PcdnApi  {

    public static int startPcdn(Context context, String url, String id,
                                String key, String region, String token,
                                String cfg_path) {
        // -1 covers both a library that did not load and a null context, id or url.
        int ret = -1;
        if (!Container.loaded) {
            return ret;
        }

        // do/while(false) lets break skip straight to the return.
        do {
            if(context == null || id == null || url == null) {
                break;
            }

            try {
                // ret becomes 0 after this try even if creating or starting the thread throws;
                // that failure is only logged as a warning.
                Thread thread = new Thread(new PcdnTask(context, id, key, region, token, cfg_path, url));
                thread.start();
            } catch (Exception e) {
                PcdnLog.warn(PcdnLog.TAG, "启动" + url + "异常");
            }

            ret = 0;
        } while(false);

        return ret;
    }

    public static int stopPcdn(final String url) {
        // ret stays -2 when the library did not load or when pcdn_stop throws; otherwise the
        // native result is returned. The url argument is passed as the task id.
        int ret = -2;
        if (!Container.loaded) {
            return ret;
        }

        try {
            ret = Container.pcdn_stop(url);
        } catch(Exception e) {
        } catch(Error e) {
        }

        return ret;
    }

    // 获取代理地址
    public static String getAddress(String session, String url, int retry) {
        PcdnLog.info(PcdnLog.TAG, "pcdnAddress in: " + session + " " + url + " " + retry);
        String newUrl = url;
        if (!Container.loaded) {
            return newUrl;
        }

        do {
            // step 1 : 发送给pcdn
            try {
                // session is passed as both the task id and the final argument.
                newUrl = Container.pcdn_address(session,url, retry, session);
                PcdnLog.info(PcdnLog.TAG, "pcdnAddress out: " + session + " " + newUrl);
            } catch(Exception e) {
                break;
            } catch(Error e) {
                break;
            }
        } while(false);
        return newUrl;
    }

    public static String getAddress(String session, String url) {
        PcdnLog.info(PcdnLog.TAG, "pcdnAddress in: " + session + " " + url);
        String newUrl = url;
        if (!Container.loaded) {
            return newUrl;
        }

        do {
            // step 1 : 发送给pcdn
            try {
                // Same as the overload above with retry fixed at 0.
                newUrl = Container.pcdn_address(session,url, 0, session);
                PcdnLog.info(PcdnLog.TAG, "pcdnAddress out: " + session + " " + newUrl);
            } catch(Exception e) {
                break;
            } catch(Error e) {
                break;
            }
        } while(false);
        return newUrl;
    }

    // 获取代理地址
    public static String getAddress(String session, String url, String da) {
        PcdnLog.info(PcdnLog.TAG, "pcdnAddress in: " + session + " " + url);
        String newUrl = url;
        if (!Container.loaded) {
            return newUrl;
        }

        do {
            // step 1 : 发送给pcdn
            try {
                // Unlike the other overloads, the caller supplies the final argument instead of it
                // reusing session.
                newUrl = Container.pcdn_address(session,url, 0, da);
                PcdnLog.info(PcdnLog.TAG, "pcdnAddress out: " + session + " " + newUrl);
            } catch(Exception e) {
                break;
            } catch(Error e) {
                break;
            }
        } while(false);
        return newUrl;
    }

    // 获取配置信息
    public static String getConfig(final String session, final String key, final String defv) {
        String def = defv;
        if (!Container.loaded) {
            return def;
        }

        do {
            // step 1 : 发送给pcdn
            try {
                // If the native call throws, def keeps the caller's default.
                def = Container.pcdn_get(session,key, defv);
            } catch(Exception e) {
                break;
            } catch(Error e) {
                break;
            }
        } while(false);

        return def;
    }

    public static int setConfig(final String key, final String value) {
        // -5 is returned both when the library did not load and when pcdn_set throws.
        int ret = -5;
        if (!Container.loaded) {
            return ret;
        }

        do {
            // step 1 : 发送给pcdn
            try {
                ret = Container.pcdn_set(key, value);
            } catch(Exception e) {
                break;
            } catch(Error e) {
                break;
            }
        } while(false);

        return ret;
    }
}
