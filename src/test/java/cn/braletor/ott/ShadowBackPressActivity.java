/*
 * Replaces the base Activity back-key step under Robolectric so that each back press ends in the
 * page's own finish, which the follow loop in TvStart then sees as finishing and closes.
 */
package cn.braletor.ott;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric shadow of Activity (the host's part, registered in src/test/resources/robolectric.properties): back
 * finishes the page through its own finish(), as Android does (Activity.onBackPressed ends in finishAfterTransition,
 * which calls finish()); Robolectric's ShadowActivity marks it finishing without calling the page's finish(), so
 * the pages' own bookkeeping there (the app's activity list) would be skipped.
 */
@Implements(Activity.class)
public class ShadowBackPressActivity extends ShadowActivity {

    /**
     * A subclass's own onBackPressed still runs first; only the base Activity step that it reaches
     * through super is replaced, and that step always finishes the page.
     */
    @Implementation
    @Override
    protected void onBackPressed() {
        realActivity.finish();
    }
}
