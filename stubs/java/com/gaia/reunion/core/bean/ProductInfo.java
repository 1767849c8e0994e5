package com.gaia.reunion.core.bean;

/** Stand-in for the channel SDK's type of the same name (not the maker's code). */
public class ProductInfo {
}
