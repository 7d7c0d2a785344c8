/*
 * Holds one post as Gson deserializes it and carries it between components as a Parcelable. Only
 * the primary constructor fields travel in the parcel. The derived fields (postType,
 * attachMentBeans, pics and shareCover) come from initPostBean. That method parses content as a
 * JSON attachment list and picks a post type from the image count, the category title and the
 * video URL. An instance rebuilt from a Parcel keeps those derived fields at their defaults until
 * initPostBean runs again.
 */
package com.renvavik.bmw.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.renvavik.login.entity.UserInfo
import com.renvavik.publisher.entity.AttachMentBean

/**
 * The class is open, so subclasses can override initPostBean. link has no SerializedName, so Gson
 * matches it by its field name.
 */
open class PostBean(

    @SerializedName("id") val id: String,
    @SerializedName("uid") val uid: String,
    @SerializedName("title") val title: String,
    @SerializedName("categoryid") val categoryid: String,
    @SerializedName("video_url") val video_url: String,
    @SerializedName("video_cover")
    val video_cover: String,
    @SerializedName("comments")
    val comments: String,
    @SerializedName("reads")
    val reads: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("createtime")
    val createtime: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("is_top")
    val is_top: Int,
    @SerializedName("is_favorite")
    var is_favorite: Int,
    @SerializedName("is_follow")
    var is_follow: Int,
    @SerializedName("fid")
    val fid: String,
    @SerializedName("user")
    val user: UserInfo?,
    @SerializedName("category")
    val category: CategoryBean?,
    val link: String

) : Parcelable {
    /**
     * Returns is_follow and is compiled under the JVM name isFollowCall.
     */
    @JvmName("isFollowCall") fun is_follow() = is_follow
    //帖子类型
    var postType: Int = 0

    /**
     * Besides serving as the Parcelable creator, this companion holds the postType constants that
     * initPostBean assigns.
     */
    companion object CREATOR : Parcelable.Creator<PostBean> {
        const val POST_TYPE_TEXT = 1 //文字
        const val POST_TYPE_TEXT_MULTI_PIC = 2 //多图
        const val POST_TYPE_TEXT_SINGLE_PIC = 3 //单图
        const val POST_TYPE_MULTI_PIC = 4
        const val POST_TYPE_BIG_PIC = 5 //大图
        const val POST_TYPE_VIDEO = 6 //视频

        override fun createFromParcel(parcel: Parcel): PostBean {
            return PostBean(parcel)
        }

        override fun newArray(size: Int): Array<PostBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * For posts with three or more images, initPostBean trims this to image attachments only,
     * capped at 3 or 9.
     */
    var attachMentBeans: ArrayList<AttachMentBean>? = null
    /**
     * Holds every image URL in content order and is never cut to the display cap.
     */
    var pics: ArrayList<String> = arrayListOf()
    var shareCover: String = ""

    var solve_status: String = ""

    /**
     * Null strings become empty strings here, while user and category may still come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readParcelable(UserInfo::class.java.classLoader),
        parcel.readParcelable(CategoryBean::class.java.classLoader),
        parcel.readString() ?: ""
    ) {
    }

    /**
     * The write order must match the Parcel constructor. postType, pics, attachMentBeans,
     * shareCover and solve_status are not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(uid)
        parcel.writeString(title)
        parcel.writeString(categoryid)
        parcel.writeString(video_url)
        parcel.writeString(video_cover)
        parcel.writeString(comments)
        parcel.writeString(reads)
        parcel.writeString(status)
        parcel.writeString(createtime)
        parcel.writeString(content)
        parcel.writeInt(is_top)
        parcel.writeInt(is_favorite)
        parcel.writeInt(is_follow)
        parcel.writeString(fid)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(category, flags)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    //处理content富文本下载资源
    open fun initPostBean() {
        // When content is empty, parsing is skipped and the derived fields stay unchanged.
        if (content.isNotEmpty()) {

            // Malformed JSON or a non-numeric attachment type throws an exception. It is printed,
            // and any fields set before the failure keep their values.
            try {
                attachMentBeans = Gson().fromJson<ArrayList<AttachMentBean>>(
                    content,
                    object : TypeToken<ArrayList<AttachMentBean>>() {}.type
                )
                // This block runs only when parsing yields a list. Inside it, this stays the
                // parsed list even after attachMentBeans is reassigned.
                attachMentBeans?.run {
                    //解析图片
                    //内容筛选图片集
                    var picCount = 0 //图片计数
                    // pics is cleared first so that repeated calls do not duplicate URLs.
                    pics = arrayListOf()
                    forEach {
                        // An attachment counts as an image only when its url is non-empty and its
                        // type parses to 1.
                        if (!TextUtils.isEmpty(it.url) && (it.type).toInt() == 1) {
                            pics.add(it.url)
                            picCount++
                        }
                    }
                    if (picCount == 0) {
                        postType = POST_TYPE_TEXT
                    } else {
                        // With one or two images, all attachments are kept. In the category titled
                        // by the literal below, one image gives BIG_PIC and two give MULTI_PIC.
                        // Any other or missing category gives TEXT_SINGLE_PIC, even for two
                        // images.
                        if (picCount < 3) {
                            if ("摄影" == category?.title) {
                                if (picCount == 1) {
                                    postType = POST_TYPE_BIG_PIC
                                } else {
                                    postType = POST_TYPE_MULTI_PIC
                                }
                            } else {
                                postType = POST_TYPE_TEXT_SINGLE_PIC
                            }

                        } else {
                            // With three or more images, non-image attachments are dropped. Other
                            // categories keep the first 3 and the literal category keeps up to 9,
                            // so 12 images leave 3 or 9 entries while pics still holds 12.
                            if ("摄影" != category?.title) {
                                //删除非图片附件
                                removeAll {
                                    TextUtils.isEmpty(it.url) || (it.type.toInt()) != 1
                                }
                                //最多展示3张
                                attachMentBeans = take(3) as ArrayList<AttachMentBean>

                            } else {
                                removeAll {
                                    TextUtils.isEmpty(it.url) || (it.type.toInt() != 1)
                                }
                                //多图最多展示9张
                                if (this.size > 9) {
                                    attachMentBeans = take(9) as ArrayList<AttachMentBean>
                                }
                            }
                            postType = POST_TYPE_MULTI_PIC
                        }
                    }

                    // A non-empty video_url overrides whichever image type was chosen above.
                    if (video_url.isNotEmpty()) {
                        postType = POST_TYPE_VIDEO
                    }

                    //分享cover
                    shareCover = if (video_cover.isNotEmpty()) {
                        // The share cover prefers video_cover, then the first image URL, and
                        // otherwise stays empty.
                        video_cover
                    } else {
                        if (pics.size>0) pics[0] else ""
                    }

                    shareCover += ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
