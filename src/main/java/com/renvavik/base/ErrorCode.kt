/*
 * Result codes: 1 means success, 0 failure, 10000 an unknown error.
 */
package com.renvavik.base

object ErrorCode {
    /**
     * 请求成功
     */
    const val ERROR_SUCCESS = 1
    /**
     * 请求失败
     */
    const val ERROR_FAILD = 0
    /**
     * 未知错误
     */
    const val ERROR_UNKNOWN = 10000
}
