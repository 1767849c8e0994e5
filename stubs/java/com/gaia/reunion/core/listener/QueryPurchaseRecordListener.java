package com.gaia.reunion.core.listener;

import com.gaia.reunion.core.bean.ProductPurchaseRecord;

/** Stand-in for the channel SDK's listener of the same name (not the maker's code). */
public interface QueryPurchaseRecordListener {
    void onSuccess(ProductPurchaseRecord purchaseRecord);
    void onNotFound();
    void onError(String errorMsg);
}
