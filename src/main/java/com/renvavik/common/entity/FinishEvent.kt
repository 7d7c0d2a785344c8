package com.renvavik.common.entity

/**
 * 结束所有指定页面
 */
class FinishEvent
