/*
 * Server reply holding a result code, message and optional data.
 */
package com.renvavik.common.entity

/**
 * 代表服务器数据结构体的类
 */

data class Result<T>(
    @get:JvmName("resultValue") var result: Int,
    var msg: String?,
    var data: T? ) {
    fun getResult(): Int = result
}
