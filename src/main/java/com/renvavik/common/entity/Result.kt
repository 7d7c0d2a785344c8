package com.renvavik.common.entity

/**
 * 代表服务器数据结构体的类
 */

data class Result<T>(
    @get:JvmName("resultCode") var result: Int,
    var msg: String?,
    var data: T? ) {
    /** The getter form, as TrackerManager calls it (Java callers too). */
    fun getResult(): Int = result
}
