package com.gaia.reunion.core.listener;

import com.gaia.reunion.core.constant.AddictLimitType;
import org.json.JSONObject;

/** Stand-in for the channel SDK's listener of the same name (not the maker's code). */
public interface ReunionLoginListener {
    void onSuccess(JSONObject authInfo);
    void onFailed(int errorCode, String errorMsg);
    void onAddictLimit(AddictLimitType addictLimitType);
}
