package com.renvavik.bmw.entity

/**
 * The carousel pictures the server returns.
 */
data class BannersBean(val list: ArrayList<BannerBean> = arrayListOf())
