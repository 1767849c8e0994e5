/*
 * Checks that messages for the engine reach every registered object and method pair, whether
 * registered through AndroidApi or through sdkCommand. Send clears UnityPlayer's recorded messages
 * and fires nativeCallbackExit(7), so each assert sees only that one dispatch.
 */
package com.pelranor.common;

import com.pelranor.AppTestBase;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The engine's listeners, set from C# and from sdkCommand. */
public class UnityListenersTest extends AppTestBase {
    private static void Send() {
        UnityPlayer.s_arrMessages.clear();
        AndroidApiSdk.NativeCallback.nativeCallbackExit(7);
    }

    @Test
    public void messagesReachEveryRegisteredObject() {
        StartGame();
        AndroidApi.SetCallBack("A", "OnA");
        AndroidApi.AddCallBack("B", "OnB");
        AndroidApiSdk.sdkCommand("add_java_callback_func", "C", "OnC", "", "");
        // All three listeners receive the message; their order is not fixed, so sets are compared.
        Send();
        assertEquals(new HashSet<>(Arrays.asList("A.OnA: nativeCallbackExit|7", "B.OnB: nativeCallbackExit|7", "C.OnC: nativeCallbackExit|7")),
                new HashSet<>(UnityPlayer.s_arrMessages));

        AndroidApi.DelCallBack("A");
        AndroidApiSdk.sdkCommand("del_java_callback_func", "B", "", "", "");
        // Adding C again replaces its method rather than adding a second entry.
        AndroidApi.AddCallBack("C", "OnC2");
        Send();
        assertEquals(Arrays.asList("C.OnC2: nativeCallbackExit|7"), UnityPlayer.s_arrMessages);

        // set_listener leaves D as the only listener, and clear_listeners removes all of them.
        AndroidApiSdk.sdkCommand("unity_listener", "set_listener", "D", "OnD", "");
        Send();
        assertEquals(Arrays.asList("D.OnD: nativeCallbackExit|7"), UnityPlayer.s_arrMessages);
        AndroidApiSdk.sdkCommand("unity_listener", "clear_listeners", "", "", "");
        Send();
        assertTrue(UnityPlayer.s_arrMessages.isEmpty());
    }
}
