/*
 * Wraps an ArrayList of NoticeBean items in one data object.
 */
package com.renvavik.bmw.entity

data class NoticesBean(val list:ArrayList<NoticeBean>)
