/*
 * Holds one event record with its organiser, schedule, location, review and report fields, and
 * passes it between Android components as a Parcelable. The parcel is read back by position, so
 * writeToParcel and the Parcel constructor must keep the same field order. After construction or
 * unparcelling, initEventBean must be called to turn the JSON strings in content and cover into
 * attachment lists and URL lists. Those derived properties are declared outside the primary
 * constructor, so they are not parcelled and take no part in equals, hashCode or copy.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class EventBean(val content: String,
                     val cover: String,
                     val createtime: String,
                     val endtime: String,
                     val examine: String,
                     val examine_reason: String,
                     val hold_id: String,
                     val hold_name: String,
                     val hold_type: String,
                     @get:JvmName("id") val id: String,
                     val is_finish: Int,
                     val lat: String,
                     val location: String,
                     val lon: String,
                     @get:JvmName("mobile") val mobile: String,
                     val price: String,
                     val report_nums: String,
                     val starttime: String,
                     @get:JvmName("title") val title: String,
                     val typeid: String,
                     @get:JvmName("uid") val uid: String,
                     val updatetime: String,
                     @get:JvmName("report_list") val report_list: ArrayList<EventReportBean>,
                     val weixin: String,
                     val is_report: Int
) : Parcelable {
    /**
     * On the JVM these are named isFinishCall and isReportCall, so Java callers reach the Int
     * flags under those names.
     */
    @JvmName("isFinishCall") fun is_finish() = is_finish
    @JvmName("isReportCall") fun is_report() = is_report
    fun getId() = id
    fun getMobile() = mobile
    fun getTitle() = title
    fun getUid() = uid
    fun getReport_list() = report_list
    fun getAttachMentBeans() = attachMentBeans
    fun getPics() = pics
    fun getCoverAttachMentBeans() = coverAttachMentBeans
    fun getCoverPics() = coverPics
    /**
     * Filled only by initEventBean and null until it parses content successfully.
     */
    @get:JvmName("attachMentBeans") var attachMentBeans: ArrayList<AttachMentBean>? = null
    /**
     * Image URLs taken from attachMentBeans; starts empty and is replaced with a fresh list on
     * each successful parse.
     */
    @get:JvmName("pics") var pics = ArrayList<String>()
    @get:JvmName("coverAttachMentBeans") var coverAttachMentBeans: ArrayList<AttachMentBean>? = null
    @get:JvmName("coverPics") var coverPics = ArrayList<String>()

    /**
     * Reads fields in exactly the order writeToParcel writes them: 10 strings, is_finish, 11
     * strings, the report list, weixin, then is_report.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(EventReportBean.CREATOR),
            parcel.readString(),
            parcel.readInt()) {
    }

    /**
     * Parses the JSON attachment lists held in [content] and [cover] and collects their image URLs.
     */
    fun initEventBean(){
        if (content.length > 0) {
            try {
                // Content equal to this literal is skipped entirely, leaving attachMentBeans and
                // pics unchanged.
                if (content != "xxxxxxxxxxxxxxxx") {
                    attachMentBeans = Gson().fromJson(content, object : TypeToken<ArrayList<AttachMentBean>>() {}.type) as ArrayList<AttachMentBean>?
                    if (attachMentBeans != null){
                        pics = ArrayList<String>()
                        var pic = 0
                        attachMentBeans?.forEach {
                            // Keeps only entries that have a non-empty url and a type that parses
                            // to 1. For example, type "1" adds the url and type "2" skips it. A
                            // non-numeric type throws; the catch below absorbs it, and pics keeps
                            // only the URLs collected before that entry.
                            if (!TextUtils.isEmpty(it.url) && it.type.toInt() == 1) {
                                pics.add(it.url)
                                pic++
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any parse failure is logged and swallowed, so callers see earlier or default
                // values rather than an error.
                e.printStackTrace()
            }
        }
        if (cover.length > 0) {
            try {
                // Cover is parsed as a JSON list only when it contains both brackets; otherwise
                // coverAttachMentBeans and coverPics are left unchanged.
                if (cover.contains("[") && cover.contains("]")) {
                    coverAttachMentBeans = Gson().fromJson(cover, object : TypeToken<ArrayList<AttachMentBean>>() {}.type) as ArrayList<AttachMentBean>?
                    if (coverAttachMentBeans != null){
                        coverPics = ArrayList<String>()
                        var pic = 0
                        coverAttachMentBeans?.forEach {
                            // Unlike content, cover entries are not filtered by type, so every
                            // non-empty url is kept.
                            if (!TextUtils.isEmpty(it.url)) {
                                coverPics.add(it.url)
                                pic++
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Android finds this CREATOR field by name when it rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<EventBean> {
        override fun createFromParcel(parcel: Parcel): EventBean {
            return EventBean(parcel)
        }

        override fun newArray(size: Int): Array<EventBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(cover)
        parcel.writeString(createtime)
        parcel.writeString(endtime)
        parcel.writeString(examine)
        parcel.writeString(examine_reason)
        parcel.writeString(hold_id)
        parcel.writeString(hold_name)
        parcel.writeString(hold_type)
        parcel.writeString(id)
        parcel.writeInt(is_finish)
        parcel.writeString(lat)
        parcel.writeString(location)
        parcel.writeString(lon)
        parcel.writeString(mobile)
        parcel.writeString(price)
        parcel.writeString(report_nums)
        parcel.writeString(starttime)
        parcel.writeString(title)
        parcel.writeString(typeid)
        parcel.writeString(uid)
        parcel.writeString(updatetime)
        // Written as a typed list so the constructor can restore it with EventReportBean.CREATOR.
        parcel.writeTypedList(report_list)
        parcel.writeString(weixin)
        parcel.writeInt(is_report)
    }

    /**
     * Returns zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
