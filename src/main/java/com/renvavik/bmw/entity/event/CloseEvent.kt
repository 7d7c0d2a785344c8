package com.renvavik.bmw.entity.event

/**
 *　关闭事件  是否真的关闭
 * */
class CloseEvent(val needFinish:Boolean)
