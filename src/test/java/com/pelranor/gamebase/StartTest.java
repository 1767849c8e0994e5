/*
 * Runs the launch path from SplashActivity through two privacy consents to the game activity. The
 * first 同意 click sets the app consent and the second the channel consent. The splash then starts
 * the game activity for the saved default orientation and finishes. Other tests check that the
 * start parameter of the launch intent reaches the game activity, and what the game activity sets
 * up itself.
 */
package com.pelranor.gamebase;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowInsets;

import com.gaia.reunion.ReunionSDK;
import com.gaia.reunion.core.constant.Orientation;
import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.shared.ApplicationInfo;
import com.pelranor.sdk.gaia.BookSdk;
import com.pelranor.utils.ScreenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Application, splash, both privacy steps, then the game activity. */
public class StartTest extends AppTestBase {
    private Activity Splash() {
        return Splash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    private Activity Splash(Intent pLaunch) {
        // Both flags are cleared first, so any consent seen afterwards is restored or set by the
        // splash itself.
        ApplicationInfo.AgreePrivacy = false;
        ApplicationInfo.AgreeChannelPrivacy = false;
        Activity pSplash = Robolectric.buildActivity(SplashActivity.class, pLaunch).setup().get();
        Idle();
        return pSplash;
    }

    @Test
    public void agreeingToBothPrivacyStepsStartsTheDefaultGameActivity() {
        Activity pSplash = Splash();
        // The channel SDK is given landscape before any consent.
        assertEquals(Orientation.LAND, ReunionSDK.s_pOrientation);
        Click("同意");
        assertTrue(ApplicationInfo.AgreePrivacy);
        // After the first consent the splash stays open for the channel step.
        assertFalse(pSplash.isFinishing());
        Click("同意");
        assertTrue(ApplicationInfo.AgreeChannelPrivacy);
        assertEquals(GameActivityLandscape.class.getName(), NextStartedActivity().getComponent().getClassName());
        assertTrue(pSplash.isFinishing());
    }

    @Test
    public void earlierConsentSkipsToTheChannelPrivacyAndASavedPortraitDefaultWins() {
        Splash();
        Click("同意");
        Click("同意");
        NextStartedActivity();
        // Saving portrait as the default makes the next splash give the channel SDK portrait and
        // start the portrait game activity.
        ScreenUtil.SetDefaultScreenOrientation(StartGame(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Splash();
        assertEquals(Orientation.PORT, ReunionSDK.s_pOrientation);
        // The earlier app consent comes back despite the reset, so one click for the channel step
        // is enough.
        assertTrue(ApplicationInfo.AgreePrivacy);
        Click("同意");
        assertEquals(GameActivityPortrait.class.getName(), NextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStartParameterOfTheLaunchReachesTheGameActivity() throws Exception {
        Intent pLaunch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The URI's data value reaches the game activity, which Launch builds from the started
        // intent.
        pLaunch.setData(Uri.parse("xxmjj://start?data=room8848"));
        Splash(pLaunch);
        Click("同意");
        Click("同意");
        Launch(NextStartedActivity());
        assertEquals("room8848", AndroidApiSdk.sdkCommand("get_start_app_param", "", "", "", ""));

        // A data extra on the launch is passed on the same way, and one click suffices because the
        // app consent was already given.
        Splash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("data", "{\"room\":7}"));
        Click("同意");
        Launch(NextStartedActivity());
        assertEquals("{\"room\":7}", AndroidApiSdk.sdkCommand("get_start_app_param", "", "", "", ""));
    }

    @Test
    public void theGameActivityInitsItsHelpersAndHearsTheCutout() throws Exception {
        GameActivityLandscape pGame = StartGame();
        // The game activity requests sensor landscape and is AndroidApi's main activity. BookSdk
        // stays uninitialised and answers 0 to GetIsLogin before OS start-up.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, pGame.getRequestedOrientation());
        assertEquals(pGame, Get("com.pelranor.common.AndroidApi", "m_pMainActivity"));
        assertFalse(BookSdk.GetInstance().IsInit());
        assertEquals("0", BookSdk.GetInstance().ExecuteCommand("GetIsLogin", "", "", ""));

        View pRoot = pGame.getWindow().getDecorView().getRootView();
        // Applying window insets to the decor view makes the activity send
        // nativeCallBackNotchChanged to the engine.
        pRoot.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertEquals("nativeCallBackNotchChanged", LastMessage("nativeCallBackNotchChanged"));
    }
}
