/*
 * Splash screen shown at launch that gates entry to the game behind privacy consent. After the
 * Reunion splash ends, it tells the SDK the app orientation and checks privacy. Agreeing to both
 * the SDK privacy dialog and the channel privacy dialog starts the portrait or landscape game
 * activity, and refusing either one exits the app. Consent results go into ApplicationInfo flags,
 * and the launching intent's data and extras are passed on to the game activity.
 */
package com.pelranor.gamebase;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.gaia.reunion.ReunionSDK;
import com.gaia.reunion.core.constant.Orientation;
import com.gaia.reunion.core.listener.CheckPrivacyListener;
import com.gaia.reunion.core.listener.ReunionPrivacyListener;
import com.gaia.reunion.view.splashscreen.ReunionSplashActivity;
import com.pelranor.shared.ApplicationInfo;
import com.pelranor.utils.ApplicationUtil;
import com.pelranor.utils.BuildConfigUtil;
import com.pelranor.utils.ResourceUtil;
import com.pelranor.utils.ScreenUtil;

public class SplashActivity extends ReunionSplashActivity
{
    private static final String s_strTag = "xxmjj." + SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle bundle)
    {
        Log.d(s_strTag,"onCreate");

        super.onCreate(bundle);
        // Resources are initialised after the base splash is created and before orientation is
        // applied.
        ResourceUtil.Init(this);
        InitScreenOrientation();
    }

    @Override
    protected void onRestart()
    {
        Log.d(s_strTag,"onRestart");
        super.onRestart();
    }

    @Override
    protected void onStart()
    {
        Log.d(s_strTag,"onStart");
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        Log.d(s_strTag,"onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        Log.d(s_strTag,"onDestroy");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.d(s_strTag,"onConfigurationChanged => newConfig: " + newConfig.toString());
        super.onConfigurationChanged(newConfig);
        // Keeps the SDK's view of the orientation in step with the device after rotation.
        if (ScreenUtil.IsConfigurationPortrait(newConfig.orientation))
        {
            ReunionSDK.setAppOrientation(this, Orientation.PORT);
        }
        else
        {
            ReunionSDK.setAppOrientation(this, Orientation.LAND);
        }
    }

    /**
     * Left empty, so back can't leave the splash or skip the consent flow.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回事件
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and does nothing, because onBackPressed is empty.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Reunion
    ///////////////////////////////////////////////////////////////////////////////////////

    //设置splash 的背景色。
    @Override
    public int getBackgroundColor(){
        return Color.BLACK;
    }

    /**
     * 开屏结束之后的回调接口
     */
    @Override
    public void onSplashStop() {
        Log.d(s_strTag, "onSplashStop");
        // The orientation is set before the privacy dialogs so they can open in the right layout.
        InitSdkOrientation();
        CheckPrivacy();
    }

    // ----------------------- game init -------------------------------
    private void InitScreenOrientation()
    {
        Log.d(s_strTag, "InitScreenOrientation");
        ScreenUtil.ApplyDefaultScreenOrientation(this);
    }

    private void InitSdkOrientation()
    {
        String strOrientation;
        // Portrait default gives PORTRAIT and therefore Orientation.PORT below; any other default
        // gives LANDSCAPE and Orientation.LAND.
        if (ScreenUtil.IsRequestedPortrait(ScreenUtil.GetDefaultScreenOrientation(this)))
        {
            strOrientation = BuildConfigUtil.ScreenOrientation.PORTRAIT;
        }
        else
        {
            strOrientation = BuildConfigUtil.ScreenOrientation.LANDSCAPE;
        }

        Log.d(s_strTag, "InitSdkOrientation => strOrientation: " + strOrientation);

        if (strOrientation.equals(BuildConfigUtil.ScreenOrientation.PORTRAIT))
        {
            ReunionSDK.setAppOrientation(this, Orientation.PORT);
        }
        else
        {
            ReunionSDK.setAppOrientation(this, Orientation.LAND);
        }
    }

    private void CheckPrivacy()
    {
        Log.d(s_strTag, "CheckPrivacy");
        // Reset before each check, so the flag is true only after this run's agree callback.
        ApplicationInfo.AgreePrivacy = false;
        // Package names containing "cloud" skip both privacy dialogs and go straight to the game,
        // with AgreePrivacy left false.
        if(this.getPackageName().contains("cloud"))
        {
            StartGameActivity();
        }
        else
        {
            try
            {
                ReunionSDK.checkPrivacy(this, new CheckPrivacyListener()
                {
                    @Override
                    public void hasAgreed()
                    {
                        Log.d(s_strTag, "CheckPrivacy => ReunionSDK.checkPrivacy hasAgreed.");
                        ApplicationInfo.AgreePrivacy = true;
                        // Whether consent was already stored or is given now, the channel privacy
                        // step follows next.
                        OpenChannelPrivacy();
                    }

                    @Override
                    public void onAgree()
                    {
                        Log.d(s_strTag, "CheckPrivacy => ReunionSDK.checkPrivacy onAgree.");
                        ApplicationInfo.AgreePrivacy = true;
                        OpenChannelPrivacy();
                    }

                    @Override
                    public void onRefuse()
                    {
                        Log.d(s_strTag, "CheckPrivacy => ReunionSDK.checkPrivacy onRefuse.");
                        ApplicationInfo.AgreePrivacy = false;
                        ExitApp();
                    }

                });
            }
            catch (Exception e)
            {
                // If the SDK check throws, the game still starts, but with AgreePrivacy false and
                // no channel privacy step.
                Log.e(s_strTag, "CheckPrivacy => " + e.getMessage());
                ApplicationInfo.AgreePrivacy = false;
                StartGameActivity();
            }
        }
    }

    private void OpenChannelPrivacy()
    {
        Log.d(s_strTag, "OpenChannelPrivacy");
        try
        {
            // Second consent step; StartGameActivity runs only on agree or on an exception.
            ReunionSDK.openChannelPrivacy(SplashActivity.this, new ReunionPrivacyListener() {

                @Override
                public void onAgree()
                {
                    Log.d(s_strTag, "OpenChannelPrivacy => ReunionSDK.openChannelPrivacy onAgree.");
                    ApplicationInfo.AgreeChannelPrivacy = true;
                    StartGameActivity();
                }

                @Override
                public void onRefuse() {
                    Log.d(s_strTag, "OpenChannelPrivacy => ReunionSDK.openChannelPrivacy onRefuse.");
                    ApplicationInfo.AgreeChannelPrivacy = false;
                    ExitApp();
                }
            });
        }
        catch (Exception e)
        {
            Log.e(s_strTag, "OpenChannelPrivacy => " + e.getMessage());
            ApplicationInfo.AgreeChannelPrivacy = false;
            // Just as in CheckPrivacy, a failure here still starts the game, this time with
            // AgreeChannelPrivacy false.
            StartGameActivity();
        }
    }

    private void ExitApp()
    {
        Log.d(s_strTag, "ExitApp");
        ApplicationUtil.ExitApp();
    }

    private void FinishSplashActivity()
    {
        Log.d(s_strTag, "FinishSplashActivity");
        SplashActivity.this.finish();
    }

    private void StartGameActivity()
    {
        Log.d(s_strTag, "StartGameActivity");

        Class<?> UnityActivity;
        // The default orientation picks the target: portrait gives GameActivityPortrait, and
        // anything else gives GameActivityLandscape.
        if (ScreenUtil.IsRequestedPortrait(ScreenUtil.GetDefaultScreenOrientation(this)))
        {
            UnityActivity = GameActivityPortrait.class;
        }
        else
        {
            UnityActivity = GameActivityLandscape.class;
        }

        Intent intent = new Intent(SplashActivity.this, UnityActivity);
        // The start parameter another app launched this one with (its data URI or extras) goes on
        // to the game activity, where get_start_app_param reads it.
        intent.setData(getIntent().getData());
        // Copies every extra of the launching intent onto the new one.
        intent.putExtras(getIntent());
        startActivity(intent);

        // Finishing the splash keeps it off the back stack, so leaving the game can't return to
        // it.
        FinishSplashActivity();
    }
    // --------------------- game init over ----------------------------
}
