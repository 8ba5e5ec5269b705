/*
 * Copies every extra of the launching intent onto the HomeActivity intent and starts it with no
 * transition animation. When fromHomeIntent is set it finishes at once; otherwise it waits for a
 * SplashClearEvent.
 */
package cn.braletor.ott;

import android.content.Intent;
import android.os.Bundle;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.HomeActivity;
import cn.braletor.ott.lib.base.BaseActivity;

/**
 * The launcher. It shows the start picture at once and opens the home screen with the launch extras
 * (HomeActivity shows the splash dialog itself, or runs the launch action of another app). It stays
 * under the home screen until the splash dialog is cleared, so the start has no blank frame; a launch
 * for another app's action has no splash and closes it right away.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pageTag = "SplashActivity";
        Intent intent = new Intent(this, HomeActivity.class);
        // Extras are copied only when both the intent and its bundle exist, so a bare launch opens
        // HomeActivity with no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        if (fromHomeIntent) {
            finish();
        }
    }

    /**
     * EventBus calls this on the main thread. The event carries no data, and its arrival alone
     * finishes the launcher.
     */
    public void onEventMainThread(SplashClearEvent event) {
        finish();
    }

    /**
     * Back is ignored while the start picture is up.
     */
    @Override
    public void onBackPressed() {
    }
}
