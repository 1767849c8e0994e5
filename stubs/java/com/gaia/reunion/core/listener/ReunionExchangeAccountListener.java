package com.gaia.reunion.core.listener;

/** Stand-in for the channel SDK's listener of the same name (not the maker's code). */
public interface ReunionExchangeAccountListener {
    void onSuccess();
    void onCancel();
    void onFailed(String errorMsg);
}
