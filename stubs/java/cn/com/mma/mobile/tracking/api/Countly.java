// Stand-in for the MMA ad-monitoring SDK (cn.com.mma.mobile.tracking.api): it would fetch its config
// and ping exposure urls; here exposures are only counted in memory.
package cn.com.mma.mobile.tracking.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Countly {
    private static final Countly sInstance = new Countly();
    private final List<String> exposed = new ArrayList<String>();

    public static Countly sharedInstance() {
        return sInstance;
    }

    public void init(Context context, String configUrl) {
    }

    public void setLogState(boolean log) {
    }

    public synchronized void onExpose(String url) {
        exposed.add(url);
    }

    public synchronized List<String> getExposed() {
        return new ArrayList<String>(exposed);
    }
}
