/*
 * getDrmManager returns whatever the subclass's createDrmManager builds for the given context.
 */
package yunos.media.drm.interfc;

import android.content.Context;

public abstract class AbstractDrmManagerFactory {
	protected abstract DrmManager createDrmManager(Context context);

	public DrmManager getDrmManager(Context context) {
		return createDrmManager(context);
	}
}
