package com.renvavik.bmw.entity

/**
 * The feed ads the server returns.
 */
data class AdsBean(val list: ArrayList<AdBean> = arrayListOf())
