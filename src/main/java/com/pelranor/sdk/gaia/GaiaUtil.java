/*
 * Converts two SDK bean types into org.json objects or their string form, so user details and
 * ad-reward data can travel as JSON text. Each ToString overload delegates to the matching
 * ToJsonObject, which copies getter values under fixed keys; if a put throws JSONException, the
 * object built up to that point is returned.
 */
package com.pelranor.sdk.gaia;

import com.gaia.reunion.core.bean.GaiaAdReward;
import com.gaia.reunion.core.bean.UserExtraInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GaiaUtil {
    public static String ToString(UserExtraInfo ai){
        return ToJsonObject(ai).toString();
    }
    public static String ToString(GaiaAdReward ai){
        return ToJsonObject(ai).toString();
    }
    public static JSONObject ToJsonObject(UserExtraInfo ai){
        JSONObject jo = new JSONObject();
        try {
            // Keys follow the getter names; with org.json, any getter that returns null leaves its
            // key out of the object.
            jo.put("dailyInfullAmount",ai.getDailyInfullAmount());
            jo.put("monthInfullAmount",ai.getMonthInfullAmount());
            jo.put("onlineDuration",ai.getOnlineDuration());
            jo.put("gameDuration",ai.getGameDuration());
            jo.put("userId",ai.getUserId());
            jo.put("openId",ai.getOpenId());
            jo.put("userName",ai.getUserName());
            jo.put("bindMobileFlag",ai.getBindMobileFlag());
        }catch (JSONException ee){

        }
        return jo;
    }
    public static JSONObject ToJsonObject(GaiaAdReward ai){
        JSONObject jo = new JSONObject();
        try {
            jo.put("name",ai.getName());
            jo.put("count",ai.getCount());
            jo.put("amount",ai.getAmount());
            jo.put("extraInfo",ai.getExtraInfo());
        }catch (JSONException ee){

        }
        return jo;
    }
}
