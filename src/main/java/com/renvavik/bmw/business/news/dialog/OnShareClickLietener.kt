/*
 * Callbacks for a share sheet's actions. onReport receives an OnReportHandler, such as
 * ReportHandler, which carries out the report.
 */
package com.renvavik.bmw.business.news.dialog

interface OnShareClickLietener {
    /**
     * 分享朋友圈
     * */
    fun onShareFriends()
    /**
     * 分享微信
     * */
    fun onShareWechat()
    /**
     * 保存图片
     * */
    fun onDownPic()
    /**
     * 修改
     * */
    fun onEdit()
    /**
     * 举报
     * */
    fun onReport(reportHandler: OnReportHandler)
    /**
     * 删除
     * */
    fun onDelete()
}
