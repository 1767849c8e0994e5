/*
 * Unity host activity that connects game-side helpers and a third-party SDK to the Android
 * lifecycle. onCreate sets up the window and runs InitGame, which initialises the resource, config
 * and API helpers and then orientation and display-cutout handling; after that it hands the
 * activity to BookSdk. Most lifecycle callbacks run the Unity base method and then forward the
 * event to AndroidApi, AndroidApiSdk and/or BookSdk. Permission results, the back key and cutout
 * changes are routed to AndroidApiSdk, so native game code can react to them.
 */
package com.pelranor.gamebase;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.configs.AgentConfig;
import com.pelranor.sdk.gaia.BookSdk;
import com.pelranor.utils.ResourceUtil;
import com.pelranor.utils.ScreenUtil;
import com.pelranor.utils.notch.NotchInfoHelper;
import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity
{
    private static final String s_strTag = "xxmjj." + GameActivity.class.getSimpleName();

    private boolean m_bSetUseNotch = false;

    @Override
    protected void onCreate(Bundle bundle)
    {
        Log.d(s_strTag,"onCreate");
        // Window features must be requested before any content view exists, so this call has to
        // come before super.onCreate, which builds the Unity view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // Runs after super.onCreate so the window and decor view already exist when the cutout
        // listener is attached.
        InitGame();
        {
            BookSdk.GetInstance().onCreate(this);
        }
    }

    @Override
    protected void onRestart()
    {
        Log.d(s_strTag,"onRestart");

        super.onRestart();
        {
            BookSdk.GetInstance().onRestart(this);
        }

        super.onResume();

        super.onWindowFocusChanged(true);
    }

    @Override
    protected void onStart()
    {
        Log.d(s_strTag,"onStart");
        super.onStart();
        AndroidApiSdk.onStart();
        BookSdk.GetInstance().onStart(this);
    }

    @Override
    protected void onResume()
    {
        Log.d(s_strTag,"onResume");
        super.onResume();
        AndroidApi.onResume();
        AndroidApiSdk.onResume();
        BookSdk.GetInstance().onResume(this);
    }

    @Override
    protected void onPause()
    {
        Log.d(s_strTag,"onPause");
        super.onPause();
        AndroidApi.onPause();
        AndroidApiSdk.onPause();
        BookSdk.GetInstance().onPause(this);
    }

    @Override
    protected void onStop()
    {
        Log.d(s_strTag,"onStop");
        super.onPause();
        super.onWindowFocusChanged(false);
        super.onStop();
        BookSdk.GetInstance().onStop(this);
    }

    @Override
    protected void onDestroy()
    {
        Log.d(s_strTag,"onDestroy");
        super.onDestroy();
        AndroidApi.onDestroy();
        AndroidApiSdk.onDestroy();
        BookSdk.GetInstance().onDestroy(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.d(s_strTag,"onConfigurationChanged => newConfig: " + newConfig.toString());
        super.onConfigurationChanged(newConfig);
        BookSdk.GetInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(s_strTag,"onActivityResult => requestCode: " + requestCode + ", resultCode: " + resultCode);
        super.onActivityResult(requestCode,resultCode,data);
        AndroidApiSdk.onActivityResult(requestCode,resultCode,data);
        BookSdk.GetInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.d(s_strTag,"onRequestPermissionsResult => requestCode: " + requestCode);

        // Request code 101 only marks OS initialisation as finished, whatever the grant results.
        // Any other code is passed to native code together with its permissions and results.
        switch (requestCode)
        {
            case 101:
                AndroidApiSdk.SetOsInitFinished();
                break;
            default:
                AndroidApiSdk.NativeCallback.nativeCallBackPermission(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, because this returns true. It reaches onBackPressed
        // only once AgentConfig is initialised and third-party login is on, so Unity never
        // receives it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (AgentConfig.HasInit && AgentConfig.ThirdSdkLogin)
            {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so back never finishes the activity; it only raises the SDK back
        // event when both flags are set.
        if (AgentConfig.HasInit && AgentConfig.ThirdSdkLogin)
        {
            AndroidApiSdk.OnEventClickBack();
        }
    }

    // ----------------------- game init -------------------------------
    private void InitGame()
    {
        // Helpers are set up before the screen work below, which may read from them.
        ResourceUtil.Init(this);
        AgentConfig.Init(this);
        AndroidApi.Init(this);
        AndroidApiSdk.Init(this);

        InitScreenOrientation();
        InitScreenDisplayCutout();
    }

    private void InitScreenOrientation()
    {
        ScreenUtil.ApplyDefaultScreenOrientation(this);
    }

    private void InitScreenDisplayCutout()
    {
        // The flag makes the cutout setup run once per activity instance, even if this is called
        // again.
        if (m_bSetUseNotch)
        {
            return;
        }
        m_bSetUseNotch = true;

        //原生方法获取挖孔信息
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Cutout modes exist only from API 28 (P); on older devices the window keeps its default
        // layout and no insets listener is installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // SHORT_EDGES lets the game draw into the cutout area along the short screen edges.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);

            View.OnApplyWindowInsetsListener listener = new View.OnApplyWindowInsetsListener()
            {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets)
                {
                    // Stores the cutout first so that native code, when notified on the next line,
                    // reads the current values; the insets are returned unchanged.
                    NotchInfoHelper.SetDisplayCutout(v, insets);

                    AndroidApiSdk.NativeCallback.nativeCallBackNotchChanged();
                    return insets;
                }
            };
            getWindow().getDecorView().findViewById(android.R.id.content).getRootView().setOnApplyWindowInsetsListener(listener);
        }
    }
    // --------------------- game init over ----------------------------
}
