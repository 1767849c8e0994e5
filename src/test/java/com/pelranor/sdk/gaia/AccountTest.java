/*
 * Checks the account commands sent through the "gaia" route of sdkCommand: third-party login, the
 * calls a signed-in user can make, and logout. It also checks that a hidden float window is hidden
 * again after each login. Results come back as engine messages of the form prefix|code|JSON.
 */
package com.pelranor.sdk.gaia;

import com.gaia.reunion.ReunionSDK;
import com.gaia.reunion.core.constant.FuncType;
import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApiSdk;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Accounts through BookSdk. */
public class AccountTest extends AppTestBase {
    /**
     * Sends one gaia sub-command with a single parameter; the last two arguments stay empty.
     */
    private static String Gaia(String strCommand, String strParam) {
        return AndroidApiSdk.sdkCommand("gaia", strCommand, strParam, "", "");
    }

    /**
     * Asserts that the latest message for strPrefix has code iCode, then parses the rest of the
     * message as JSON.
     */
    private static JSONObject Data(String strPrefix, int iCode) throws Exception {
        String strMsg = LastMessage(strPrefix);
        assertTrue(strMsg, strMsg.startsWith(strPrefix + "|" + iCode + "|"));
        // Skips the prefix, two pipes and one code character, so it fits only one-digit codes,
        // which is all that is used here. For example, "p|0|{...}" starts parsing at "{".
        return new JSONObject(strMsg.substring(strPrefix.length() + 3));
    }

    @Test
    public void loginThenTheSignedInUsersCalls() throws Exception {
        StartGameAndOsInit();
        assertEquals("yes", AndroidApiSdk.sdkCommand("third_sdk_login_req", "", "", "", ""));
        JSONObject pLogin = Data("nativeCallBackThirdLogin", 0);
        String strOpenId = pLogin.getString("strOpenId");
        // The agent token handed to the engine is the login's auth code.
        assertEquals(pLogin.getJSONObject("authInfo").getString("authCode"), pLogin.getString("strAgentToken"));
        assertEquals("1", Gaia("GetIsLogin", ""));

        Gaia("GetUserExtraInfo", "");
        assertEquals(strOpenId, Data("nativeCallbackSdkGetUserExtraInfo", 0).getString("openId"));
        Gaia("BindAccount", "{\"userId\":5,\"userToken\":\"t\",\"expandData\":\"e\"}");
        assertEquals(5, Data("nativeCallbackSdkBindAccount", 0).getInt("cpUserId"));
        Gaia("VerifyIdentity", "{\"realNameStartWay\":\"GAME\",\"realName\":\"张三\",\"idCard\":\"110101\"}");
        assertEquals("张三", Data("nativeCallbackVerifyIdentity", 0).getJSONObject("identityInfo").getString("realName"));
        Gaia("ExchangeAccount", "");
        assertEquals("nativeCallbackSdkExchangeAccount|0|null", LastMessage("nativeCallbackSdkExchangeAccount"));
        Gaia("ResetPassword", "");
        assertEquals("取消修改密码", Data("nativeCallbackSdkResetPassword", 1).getString("errorMsg"));

        // A random login answers without an open id, while Register answers with the same open id
        // as the first login.
        Gaia("RandomLogin", "");
        assertFalse(Data("nativeCallBackThirdLogin", 0).has("strOpenId"));
        Gaia("Register", "");
        assertEquals(strOpenId, Data("nativeCallBackThirdLogin", 0).getString("strOpenId"));

        assertEquals("yes", Gaia("Logout", "0"));
        assertEquals("nativeCallbackSdkLogout|0|null", LastMessage("nativeCallbackSdkLogout"));
        // After logout, calls that need a signed-in user answer code 2.
        Gaia("GetUserExtraInfo", "");
        Data("nativeCallbackSdkGetUserExtraInfo", 2);
        Gaia("DeleteUser", "");
        Data("nativeCallbackSdkDeleteAccount", 2);
    }

    @Test
    public void aHiddenFloatIsHiddenAgainAfterEachLogin() {
        StartGameAndOsInit();
        Gaia("CallFunction", "FLOAT_HIDE");
        assertEquals(FuncType.FLOAT_HIDE, ReunionSDK.s_pLastFunction);
        // Reset here so the next check shows that ClientLogin itself re-applies FLOAT_HIDE.
        ReunionSDK.s_pLastFunction = null;
        Gaia("ClientLogin", "");
        assertEquals(FuncType.FLOAT_HIDE, ReunionSDK.s_pLastFunction);

        Gaia("CallFunction", "FLOAT_VIEW");
        ReunionSDK.s_pLastFunction = null;
        // After FLOAT_VIEW, a login calls no function, and an unknown function name is ignored.
        Gaia("Login", "");
        assertEquals(null, ReunionSDK.s_pLastFunction);
        Gaia("CallFunction", "NO_SUCH_FUNCTION");
        assertEquals(null, ReunionSDK.s_pLastFunction);
        assertEquals("", AndroidApiSdk.sdkCommand("get_sdk_replace_order", "", "", "", ""));
    }
}
