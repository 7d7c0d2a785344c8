package com.renvavik.bmw.entity.event

/*
    搜索事件，参数为关键字
* */
class DoSearchEvent(val keyWord:String)
