package com.gaia.reunion.core.listener;

import com.gaia.reunion.core.constant.AddictLimitType;

/** Stand-in for the channel SDK's listener of the same name (not the maker's code). */
public interface ReunionPayListener {
    void onSuccess();
    void onDealing();
    void onError(String errorMsg);
    void onCancel();
    void onAddictLimit(AddictLimitType addictLimitType);
}
