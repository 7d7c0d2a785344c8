package com.renvavik.publisher.fragment

import com.renvavik.common.utils.ToastUtils

/**
 * Failure of sending an event's content (network or server error).
 */
class PubContentErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        ToastUtils.show("发送失败请重试")
    }
}
