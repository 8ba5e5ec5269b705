/*
 * Supplies a WasabiDrmManager, built with the given context, through the abstract factory's
 * createDrmManager hook.
 */
package yunos.media.drm;

import android.content.Context;

import yunos.media.drm.interfc.AbstractDrmManagerFactory;
import yunos.media.drm.interfc.DrmManager;

public class WasabiDrmManagerFactory extends AbstractDrmManagerFactory {

	@Override
	protected DrmManager createDrmManager(Context context) {
		return new WasabiDrmManager(context);
	}

}
