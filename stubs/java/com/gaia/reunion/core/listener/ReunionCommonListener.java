package com.gaia.reunion.core.listener;

/** Stand-in for the channel SDK's listener of the same name (not the maker's code). */
public interface ReunionCommonListener {
    void onFinish();
}
