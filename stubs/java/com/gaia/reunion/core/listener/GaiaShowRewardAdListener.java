package com.gaia.reunion.core.listener;

import com.gaia.reunion.core.bean.GaiaAdReward;
import org.json.JSONObject;

/** Stand-in for the channel SDK's listener of the same name (not the maker's code). */
public interface GaiaShowRewardAdListener {
    void onAdShow(JSONObject extraInfo);
    void onAdClick(JSONObject extraInfo);
    void onAdError(int errorCode, String errorMsg, JSONObject extraInfo);
    void onAdComplete(JSONObject extraInfo);
    void onAdReward(GaiaAdReward reward, JSONObject extraInfo);
    void onAdClosed(JSONObject extraInfo);
    void onAdSkipped(JSONObject extraInfo);
}
