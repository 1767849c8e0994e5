package com.gaia.reunion.core.constant;

/** Stand-in for the channel SDK's type of the same name (not the maker's code). */
public enum FuncType {
    FLOAT_VIEW, FLOAT_HIDE
}
