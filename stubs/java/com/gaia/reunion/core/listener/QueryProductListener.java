package com.gaia.reunion.core.listener;

import com.gaia.reunion.core.bean.ProductInfo;

/** Stand-in for the channel SDK's listener of the same name (not the maker's code). */
public interface QueryProductListener {
    void onSuccess(ProductInfo productInfo);
    void onError(String errorMsg);
}
