/*
 * Holds one progress report from a handler: an integer progress and a publish state, defaulting to
 * 0 and INIT, the state PublishTask reports before it starts.
 */
package com.renvavik.publisher.manager.handler

class PublishMessage(
        val progress: Int = 0,
        val state: PublishState = PublishState.INIT) {


    //发布的状态
    enum class PublishState {
        /**
         * 初始化
         */
        INIT,
        /**
         * 开始发布
         */
        START,
        /**
         * 发布中
         */
        RUNNING,
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 出错
         */
        ERROR,
        /**
         * 被取消了
         */
        CANCELED
    }
}
