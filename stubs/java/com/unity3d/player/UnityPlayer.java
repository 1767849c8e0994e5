package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here): a plain view, and
 * UnitySendMessage prints each message and keeps it in a list for the host and the tests.
 */
public class UnityPlayer extends FrameLayout {
    public static final List<String> s_arrMessages = new ArrayList<String>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String strObj, String strMethod, String strMsg) {
        String strLine = strObj + "." + strMethod + ": " + strMsg;
        System.out.println("UnitySendMessage " + strLine);
        synchronized (s_arrMessages) {
            s_arrMessages.add(strLine);
        }
    }
}
