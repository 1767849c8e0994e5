package com.gaia.reunion.core.listener;

import org.json.JSONObject;

/** Stand-in for the channel SDK's listener of the same name (not the maker's code). */
public interface GaiaLoadRewardAdListener {
    void onLoadSuccess(JSONObject extraInfo);
    void onLoadCached(JSONObject extraInfo);
    void onLoadFail(int errorCode, String errorMsg, JSONObject extraInfo);
}
