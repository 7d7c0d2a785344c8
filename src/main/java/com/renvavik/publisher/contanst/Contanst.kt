package com.renvavik.publisher.contanst

/**
 * Numeric type codes overlap across groups: TYPE_PIC, TYPE_SEND_EVENT and TYPE_STORE_ENTRY are all
 * 1. TYPE_TEXT and TYPE_AD are both 0, TYPE_TITLE equals TYPE_SOMETHING at 2, and
 * TYPE_CREATE_STORE_GOODS equals TYPE_TALK at 3. Compare a code only against constants of its own
 * group.
 */
const val FAVORITE_POSITION = "favorite_position"
//服务 发布
const val TYPE_SEND_EVENT = 1
//律师 发布
const val TYPE_SOMETHING = 2
//论坛 发布 吐槽
const val TYPE_TALK = 3
//问答 发布
const val TYPE_ASK = 4
//失物 招领 发布
const val TYPE_BROKE = 5
//摄影 发布
const val TYPE_PHOTOGRAPHY = 6
//求助 发布
const val TYPE_URGENT = 7
//通知公告 发布
const val TYPE_NOTICE = 8
//店铺转让 发布
const val TYPE_STORE_TRANSFER = 9
//出租房 发布
const val TYPE_RENTING_HOUSE = 10
//个人闲置交易 发布
const val TYPE_PERSONAL_SALE = 11
//二手车 发布
const val TYPE_SECOND_CAR = 12
//图片 发布
const val TYPE_PIC = 1
//纯文本 发布
const val TYPE_TEXT = 0
//广告
const val TYPE_AD = 0
//标题
const val TYPE_TITLE = 2
//聊一聊 发布
//是简单的发布文字 图片的
const val TYPE_USER_IDLE = 13
/**
 * Continues the publish-type numbering after TYPE_USER_IDLE (13).
 */
const val TYPE_CONTACT_THE_OFFICIAL = 14
const val TYPE_ACTIVITY = 15

//服务-律师-登记发布
const val TYPE_LAWYER_DENGJI = 16
//服务-律师-诉讼发布
const val TYPE_LAWYER_LAWSUIT = 17
//服务-律师-合同发布
const val TYPE_LAWYER_CONTRACT = 18
//服务-律师-刑事发布
const val TYPE_LAWYER_PENAL = 19
//服务-律师-约见咨询发布
const val TYPE_LAWYER_CONSULT = 20
//服务-商家-已有商家(2)  到 店铺转让, TYPE_STORE_TRANSFER发布 3
//发布商品
const val TYPE_CREATE_STORE_GOODS = 3
//添加商品
const val TYPE_ADD_STORE_GOODS = 21
//商家入驻
const val TYPE_STORE_ENTRY = 1

//服务-招聘求职-全职
const val TYPE_RECRUIT_FULL_TIME = 22
//服务-招聘求职-兼职
const val TYPE_RECRUIT_PART_TIME = 23

//服务-商家入驻
const val TYPE_STORE_CHECK_IN =  24
//服务-我要求职,是否已有简历
const val TYPE_MY_RESUME = 25

//我要招聘 公司信息
const val TYPE_COMPANY_RECRUIT = 26

//发布类型
const val COMMON_TYPE = "type"
//发布orID
const val COMMON_ID = "id"
//门店名称
const val COMMON_STORE_NAME = "storeName"
//定位
const val REQUEST_LOCATION = 2


/**
 * Extra keys are matched as plain strings, so the sender and the reader must use the same
 * constant.
 */
const val COMMON_CONTEXT = "common_context"
const val COMMON_INDEX = "index"
//草稿箱的id
const val COMMON_CONTEXT_DRAFTID = "common_context_draftid"


/*************************services**************************/
const val COMMON_CONSULT_AUTHOR_UID = "author_id"
/**
 * Values differ from the constant names: "author_id" and "to_uid".
 */
const val COMMON_CONSULT_COMMENT_TO_UID = "to_uid"

  //发布楼层券
const val COMMON_CREATE_STORE_PACKAGE = "storePackage"
/**
 * Each key must stay unique among the extras of one screen, or one bean overwrites another.
 */
const val COMMON_CREATE_POSITION_BEAN = "positionBean"
const val COMMON_CREATE_RESUME_BEAN = "resumeBean"
const val COMMON_CREATE_RECRUIT_COMPANY_BEAN = "recruitCompanyBean"

// 楼层券详情
const val COMMON_STORE_PACKAGE_DETAILS = "store_package_details"
//企业ID
const val COMMON_COMPANY_ID = "companyId"
//写发送通知
const val COMMON_EVENT_BEAN = "eventBean"
//入驻商家
const val COMMON_STORE_CHECK_IN = "store_check_in"
//服务-联系律师
const val COMMON_LAWYER_BEAN_ID = "lawyerBeanId"
//发布优惠券
const val COMMON_PUB_STORE_DISCOUNT = "pub_store_discount"
//发布楼层券
const val COMMON_PUB_STORE_PACKAGE = "pub_store_package"
//发布商品
const val COMMON_CREATE_STORE_GOODS = "CreateStoreGoodsBean"
//发布活动
const val COMMON_STORE_ACTIVITY_DETAILS = "store_activity_details"

const val COMMON_STORE_FEED_BACK = "store_feed_back"
//拍照
const val COMMON_PIC_REQUEST_CODE = 1

/**
 * Resume list kinds; the strings must stay distinct from each other.
 */
const val RESUME_MY_RESUME = "resume_my_resume"
const val RESUME_LIB = "resume_lib"
const val RESUME_LOOKED = "resume_looked"
const val RESUME_INTERVIEW_INVITATION = "resume_interview_invitation"
const val RESUME_BROWSE_JOB = "resume_browse_job"
const val RESUME_FAVOR = "resume_favor"
const val RESUME_EXPIRE = "resume_expire"
const val RESUME_TOP = "resume_top"
const val RESUME_DELIVER = "resume_deliver"



/**
 * Recruit status values 0 to 3, distinct only within this group.
 */
const val RECRUIT_IN_HIRE = 0
const val RECRUIT_OFFLINE = 1
const val RECRUIT_ALL = 2
const val RECRUIT_VERIFY_FAILED = 3
/**
 * With COMMON_PIC_REQUEST_CODE (1) and REQUEST_LOCATION (2), these make request codes 1 to 4
 * distinct. That lets one screen tell its results apart.
 */
const val COMMON_PIC_REQUEST_CODE_2 = 3
const val COMMON_PIC_REQUEST_CODE_3 = 4


const val RECRUIT_CHAT_COMPANY = "recruit_chat_company"
const val RECRUIT_PUSH_COMPANY = "recruit_push_company"
const val RECRUIT_CHARGE_RECORD = "recruit_charge_record"
const val RECRUIT_SEND_INVITE = "recruit_send_invite"


/**
 * house_sell, car, store and goods equal the last path segment of their cas/pub endpoints.
 */
const val TYPE_CONVENIENT_HOUSE_SELL = "house_sell"
const val TYPE_CONVENIENT_CAR = "car"
const val TYPE_CONVENIENT_STORE = "store"
const val TYPE_CONVENIENT_GOODS = "goods"
const val TYPE_CONVENIENT_RENT = "rent"
