package com.gaia.reunion.core.listener;

import org.json.JSONObject;

/** Stand-in for the channel SDK's listener of the same name (not the maker's code). */
public interface ReunionVerifyIdentityListener {
    void onSuccess(JSONObject extraInfo);
    void onFailed(String errorMsg);
    void onUnsupported();
}
