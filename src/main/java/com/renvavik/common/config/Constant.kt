package com.renvavik.common.config

object Constant {
    const val TYPE_DOWN=0
    const val TAB_ID="TAB_ID"
    //动态发布位置
    const val PARAMS_MOMENT_LOCATION="moment_location"
    //编辑个人资料类型
    const val PARAMS_EDIT_TYPE="edit_type"
    const val PARAMS_USER_INFO="user_info"
    /**
     * Edit types are strings passed under PARAMS_EDIT_TYPE. Their values do not follow declaration
     * order.
     */
    const val TYPE_EDIT_NICK="0"
    const val TYPE_EDIT_USER_INTRO="2"
    const val TYPE_EDIT_REPORT="1"
    const val TYPE_EDIT_REPORT_STORE_FEEDBACK="4"
    const val TYPE_EDIT_STORE_FEEDBACK="3"

    //图片上传路径
    const val PIC_LOGO:String="logo";//公司logo
    const val PIC_LICENSE:String="license";//营业执照
    const val PIC_PHOTO:String="photo";//个人真实头像图片
    const val PIC_AVATAR:String="avatar";//个人头像图片
    const val PIC_IMAGES:String="images";//动态评论配图

    // web 使用
    const val PARAMS_WEB_URL="web_url"
    const val PARAMS_TITLE="title"
    const val PARAMS_COMPANY_ID="companyId"

   //tabbar
    const val MSG_HOME="0"
    const val MSG_SEEK_JOB="1"
    const val MSG_RECRUIT="2"


    //搜索历史记录
    const val  PARAMS_SEARCH_HISTORY="search_history"
   //账户类型 1普通用户 bus 商家
    const val  PARAMS_TYPE="type"
    const val  PARAMS_MESSAGE="message"
    //发布招聘 使用到
    const val  PARAMS_NAME="name"
    /**
     * Following the comment above, bus marks a merchant account for PARAMS_TYPE.
     */
    const val  PARAMS_COACH="coach"
    const val  PARAMS_BUS="bus"
    const val  PARAMS_POSITION="position"
    const val  PARAMS_POSITION_ID="positionId"
    const val  PARAMS_ID="id"

    //分类
    const val RECRUIT_COMPANY="recruit_company"
    /**
     * Share targets are Ints, unlike the string ids above, so compare them as numbers.
     */
    const val TYPE_SHARE_WECHAT=1
    const val TYPE_SHARE_FRIENDS=2
    // 搜索关键词
    const val  PARAMS_KEY_WORD="keyword"
    //标识 发布动态拍照后跳转到文字编辑界面
    const val TYPE_SEND_MOMENT="send_moment_type"
    //tabbar MSG_HOME 跳进招聘首页标识 true 跳转到招聘订阅 false 到招聘首列表
    const val  PARAMS_IS_RECRUIT="isRecruit"
    //微信信息缓存
    const val SP_WX_ACCESS_TOKEN= "SP_WX_ACCESS_TOKEN"
    //微信头像到本地
    const val SP_WX_USER_ICON= "SP_WX_USER_ICON"
    //微信昵称到本地
    const val SP_WX_NICK_NAME= "SP_WX_NICK_NAME"
    //微信- 用户 OpenUid
    const val SP_WX_OPEN_UID= "SP_WX_OPEN_UID"
    //用户 上次签到日期
    const val  PARAMS_USER_DAY_SIGN="USER_DAY_SIGN"
    //微信- 用户 UnionUid
    const val SP_WX_UNI_UID= "SP_WX_UNI_UID"
    //用户 姓名
    const val SP_WX_USER_NAME= "SP_WX_USER_NAME"
    //用户 性别
    const val SP_WX_USER_SEX= "SP_WX_USER_SEX"
    /**
     * A fixed weather page address. Its query string is part of the constant.
     */
    const val MOJI_WEATHER_URL: String="https://m.moji.com/param?internal_id=934&from=moji"
}
