package yunos.media.drm;

import android.content.Context;

import yunos.media.drm.interfc.AbstractDrmManagerFactory;
import yunos.media.drm.interfc.DrmManager;

/**
 * Default factory. Every manager it hands out is a BelraFenDrmManagerAdapter.
 */
public class DefaultDrmManagerFactory extends AbstractDrmManagerFactory {
	@Override
    protected DrmManager createDrmManager(Context context) {
		return new BelraFenDrmManagerAdapter(context);
	}
}
