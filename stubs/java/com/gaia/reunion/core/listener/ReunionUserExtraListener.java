package com.gaia.reunion.core.listener;

import com.gaia.reunion.core.bean.UserExtraInfo;

/** Stand-in for the channel SDK's listener of the same name (not the maker's code). */
public interface ReunionUserExtraListener {
    void onSuccess(UserExtraInfo userExtraInfo);
    void onFailed(String errorMsg);
}
