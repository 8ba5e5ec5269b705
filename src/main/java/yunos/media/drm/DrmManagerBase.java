/*
 * Gives DrmManager methods empty bodies so a subclass overrides only what it needs, and implements
 * one real operation, a license lookup by content id in the Wasabi license store. That lookup
 * opens a store, drops expired licenses, queries, and closes the store whether or not the lookup
 * succeeded.
 */
package yunos.media.drm;

import android.widget.FrameLayout;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.licensestore.License;
import com.intertrust.wasabi.licensestore.LicenseStore;

import yunos.media.drm.interfc.DrmManager;

public abstract class DrmManagerBase implements DrmManager {
    @Override
    public void setContentId(String contentId) {

    }

    @Override
    public void setTokenType(String tokenType) {

    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public void setSingleFile(boolean singleFile) {

    }

    @Override
    public void setOperatorsId(String operators) {

    }

    @Override
    public void addWatermarkView(FrameLayout mRootLayout, String text, int rowNum, int colNum,
                                 int size) {

    }

    @Override
    public void startToPlay(final String videoUrl, String contentId, String type, String accessToken, boolean singleFile,
                            FrameLayout layout, String operators, int rowNum, int colNum, int size, ICallBack vcallback) {
    }

    @Override
    public void vStart(ICallBack callBack) {
    }

    @Override
    public void shutDown() {

    }

    @Override
    public void setVideoPath(String path) {

    }

    @Override
    public License[] findLicensesByContentIds(String contentId) {
        LicenseStore licenseStore = null;
        License[] licenses = null;
        try {

            licenseStore = new LicenseStore();

            // Expired licenses are removed before the query so they cannot appear in its result.
            licenseStore.expungeExpiredLicenses();

            // The single id is wrapped in a one-element array; licenses stays null if any earlier
            // step throws.
            licenses = licenseStore.findLicensesByContentIds(new String[]{contentId});

        } catch (ErrorCodeException e) {
        } finally {
            // The store is null here only when its constructor threw, so close runs whenever a
            // store was opened, including after a swallowed lookup error.
            if (null != licenseStore) {
                try {
                    licenseStore.close();
                    licenseStore = null;
                } catch (ErrorCodeException e) {
                    licenseStore = null;
                    // a failed close ends the lookup with whatever was found so far
                    return licenses;
                }
            }
        }
        return licenses;
    }
}
