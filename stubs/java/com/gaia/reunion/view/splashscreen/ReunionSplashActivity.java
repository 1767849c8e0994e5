package com.gaia.reunion.view.splashscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the channel SDK's splash screen (not the maker's code): shows the background
 * colour, then calls onSplashStop once the activity has started.
 */
public abstract class ReunionSplashActivity extends Activity {
    private boolean m_bSplashStopped = false;

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View pView = new View(this);
        pView.setBackgroundColor(getBackgroundColor());
        setContentView(pView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!m_bSplashStopped) {
            m_bSplashStopped = true;
            onSplashStop();
        }
    }
}
