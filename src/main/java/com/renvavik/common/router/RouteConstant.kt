/*
 * Holds the fixed path strings that app pages are identified by. Each is a slash-led group segment
 * followed by a page segment. As top-level const val values they are compile-time constants, so
 * they can also be used as annotation arguments.
 */
package com.renvavik.common.router

/**
 * The home page is the only route declared outside a commented group, and its group segment is
 * home.
 */
const val ROUTER_HOME = "/home/homepage"

//sub path - account
const val ROUTER_ACCOUNT_LOGIN = "/account/login"
/**
 * The first segment here is user, not account, so this path belongs to the user group even though
 * it is declared among the account routes. It shares the modifyInfo page segment with
 * ROUTER_ACCOUNT_MODIFY_INFO, and only the group segment tells the two apart.
 */
const val ROUTER_ACCOUNT_USER_INFO = "/user/modifyInfo"
const val ROUTER_ACCOUNT_BIND_PHONE = "/account/bindPhone"
const val ROUTER_ACCOUNT_LOGOUT = "/account/logout"
const val ROUTER_ACCOUNT_MODIFY_INFO = "/account/modifyInfo"
const val ROUTER_ACCOUNT_RESET_PHONE = "/account/resetPhone"
const val ROUTER_ACCOUNT_GET_USERINFO = "/account/getUserInfo"

//sub path - publisher
const val ROUTER_PUBLISH_POST = "/publisher/post"
const val ROUTER_PUBLISH_EDIT = "/publisher/edit"
const val ROUTER_PUBLISH_SWITCH = "/publisher/switcher"
const val ROUTER_PUBLISH_EDIT_ARTICLE = "/publisher/editArticle"
const val ROUTER_PUBLISH_EVENT = "/publisher/event"
/**
 * These two names carry a CONVENIENT prefix, but their paths sit in the publisher group, so read
 * the string rather than the constant name to know the group.
 */
const val ROUTER_CONVENIENT_DRAFT_LIST = "/publisher/draftList"
const val ROUTER_CONVENIENT_DRAFT_DETAIL = "/publisher/draftDetail"
const val ROUTER_USER_PUBLISH_IDEA = "/publisher/publish_idea"


//sub path - user
const val ROUTER_USER_CENTER = "/user/center"
const val ROUTER_USER_MOMENT = "/user/moment"
const val ROUTER_USER_NEWS_LIST = "/user/news_list"
const val ROUTER_USER_FOLLOW_LIST = "/user/common_follow_list"
const val ROUTER_USER_BLACK_LIST = "/user/black_list"
const val ROUTER_USER_COLLECT_LIST = "/user/collect_list"
const val ROUTER_USER_COMMON_SERVICE_LIST = "/user/common_service_list"

//sub path - editor
const val ROUTER_EDIT_CONTENT = "/edit/content"

//sub path - convenient
const val ROUTER_CONVENIENT_COMMENT = "/convenient/comment"
const val ROUTER_CONVENIENT_BUS = "/convenient/bus"
/**
 * Detail pages in this block add a third segment under their list path, as /convenient/bus/detail
 * under /convenient/bus. The recruitment and resume routes further down instead use a single
 * underscored segment such as recruit_detail.
 */
const val ROUTER_CONVENIENT_BUS_DETAIL = "/convenient/bus/detail"
const val ROUTER_CONVENIENT_CHAT = "/convenient/chat"
const val ROUTER_CONVENIENT_GOODS = "/convenient/goods"
const val ROUTER_CONVENIENT_GOODS_DETAIL = "/convenient/goods/detail"
const val ROUTER_CONVENIENT_HOUSE_DETAIL = "/convenient/house/detail"
const val ROUTER_CONVENIENT_CAR_DETAIL = "/convenient/car/detail"
const val ROUTER_CONVENIENT_COACH = "/convenient/coach"
const val ROUTER_CONVENIENT_COACH_DETAIL = "/convenient/coach/detail"
const val ROUTER_CONVENIENT_EVENT_DETAIL = "/convenient/event/detail"
const val ROUTER_CONVENIENT_EVENT_SIGN_UP = "/convenient/event/sign_up"
const val ROUTER_CONVENIENT_EVENT_SIGN_UP_LIST = "/convenient/event/sign_up_list"
const val ROUTER_CONVENIENT_ASK_LAWYER = "/convenient/ask_lawyer"
const val ROUTER_LEGAL_ISSUES = "/convenient/legal_issues"
const val ROUTER_LAWYER_DETAILS = "/convenient/lawyer_details"
/**
 * Setting and about use the common group although they are declared inside the convenient block;
 * the webview route below does the same.
 */
const val ROUTER_COMMON_SETTING = "/common/setting"
const val ROUTER_COMMON_ABOUT = "/common/about"
const val ROUTER_ADD_POSITION = "/convenient/add_position"
const val ROUTER_STORE_DETAILS = "/convenient/store_details"
const val ROUTER_STORE_POSITION = "/convenient/store_position"
const val ROUTER_CONVENIENT_COMMON = "/convenient/common"
const val ROUTER_HOME_CONVENIENT_COMMON = "/convenient/home_common"
const val ROUTER_RECRUITMENT = "/convenient/recruitment"
const val ROUTER_RECRUITMENT_CHAT = "/convenient/recruit_chat"
const val ROUTER_RECRUITMENT_MINE = "/convenient/recruitment_mine"
const val ROUTER_SEEK_JOB = "/convenient/seek_job"
const val ROUTER_SEEK_JOB_MINE = "/convenient/seek_job_mine"
const val ROUTER_COMMON_WEBVIEW = "/common/webview"
const val ROUTER_CONSULT_COMMENT = "/convenient/consult_comment"
const val ROUTER_CONSULT_DETAILS = "/convenient/consult_details"
const val ROUTER_CONVENIENT_RECRUIT_DETAIL = "/convenient/recruit_detail"
const val ROUTER_CONVENIENT_RESUME_DETAIL = "/convenient/resume_detail"
const val ROUTER_CONVENIENT_RECEIVE_RESUME = "/convenient/receive_resume"
const val ROUTER_CONVENIENT_MY_RECRUIT = "/convenient/my_recruit"
const val ROUTER_CONVENIENT_MY_RESUME = "/convenient/my_resume"
const val ROUTER_CONVENIENT_DELIVER_RESUME = "/convenient/deliver_resume"
const val ROUTER_DELICIOUS_FOOD = "/convenient/delicious_food"
const val ROUTER_CASE_DETAILS = "/convenient/case_details"
const val ROUTER_ADD_NEW_LAWYER = "/convenient/add_new_lawyer"
const val ROUTER_SEND_RECRUIT_INVITATION = "/convenient/send_recruit_invitation"
/**
 * Like the nested detail routes above, this path has three segments, moments and location under
 * the convenient group.
 */
const val ROUTER_MOMENTS_LOCATION = "/convenient/moments/location"
//sub path - search
const val ROUTER_SEARCH_MID = "/search/mid"
//sub path - news
const val ROUTER_NEWS_DETAIL = "/news/detail"

/**
 * This path is in the convenient group although it is declared after the search and news groups.
 */
const val ROUTER_PUB_STORE_INFO = "/convenient/store_info"

//sub path - media
const val ROUTER_MEDIA_PHOTOSELECTER = "/media/photoselecter"
