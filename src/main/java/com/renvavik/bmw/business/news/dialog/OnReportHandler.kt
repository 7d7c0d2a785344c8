/*
 * Starts a report on a piece of content identified by its type id and content id.
 */
package com.renvavik.bmw.business.news.dialog

interface OnReportHandler {
    fun startReport(typeid:String, contentid:String)
}
