package com.renvavik.common.entity

/**
 *  Empty数据返回格式
 * */
class EmptyBean
