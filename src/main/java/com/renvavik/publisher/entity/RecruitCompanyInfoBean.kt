/*
 * Holds one company profile as 23 string fields and moves it between Android components through
 * Parcelable, which writes and reads the fields in one fixed order. The logo, images and license
 * fields may carry a JSON array of attachments. Their matching getters parse that text with Gson
 * on every access and store the result in a mutable list field. Those list fields are not
 * parceled, so an unparceled copy starts with empty lists until a getter parses the strings again.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class RecruitCompanyInfoBean(val area: String,
                                  val cert: String,
                                  val company_cat: String,
                                  val company_cat_name: String,//公司行业名称

                                  val company_type: String,
                                  val contact: String,//联系人
                                  val createtime: String,
                                  @get:JvmName("id") val id: String,
                                  val images: String,
                                  val intro: String,
                                  val landline: String,
                                  val lat: String,
                                  val license: String,
                                  val location: String,//工作地点
                                  val logo: String,
                                  val lon: String,
                                  val mobile: String,
                                  val scale: String,
                                  val title: String,
                                  val treatment: String,
                                  val uid: String,
                                  val updatetime: String,
                                  val remain_refresh_num: String//还能刷新的次数


) : Parcelable {
    /**
     * Returns the same value as the property. Java code sees both getId() and id().
     */
    fun getId() = id


    /**
     * These three lists cache parsed attachments. Because they are declared in the body, they are
     * left out of the data class's equals, hashCode, toString and copy, and out of the parcel.
     */
    var logoAmBeans = ArrayList<AttachMentBean>()
    var imagesAmBeans = ArrayList<AttachMentBean>()
    var licenseAmBeans = ArrayList<AttachMentBean>()


    /**
     * The reads must follow exactly the order used in writeToParcel. Each !! throws
     * NullPointerException if a null string was written for that slot.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    /**
     * Adding or reordering a field means changing this list and the parcel constructor at the same
     * position, or every later value shifts into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(area)
        parcel.writeString(cert)
        parcel.writeString(company_cat)
        parcel.writeString(company_cat_name)
        parcel.writeString(company_type)
        parcel.writeString(contact)
        parcel.writeString(createtime)
        parcel.writeString(id)
        parcel.writeString(images)
        parcel.writeString(intro)
        parcel.writeString(landline)
        parcel.writeString(lat)
        parcel.writeString(license)
        parcel.writeString(location)
        parcel.writeString(logo)
        parcel.writeString(lon)
        parcel.writeString(mobile)
        parcel.writeString(scale)
        parcel.writeString(title)
        parcel.writeString(treatment)
        parcel.writeString(uid)
        parcel.writeString(updatetime)
        parcel.writeString(remain_refresh_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, so the companion object
     * keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<RecruitCompanyInfoBean> {
        override fun createFromParcel(parcel: Parcel): RecruitCompanyInfoBean {
            return RecruitCompanyInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<RecruitCompanyInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * logo
     */
    val logoBeans: ArrayList<AttachMentBean> get() {
        // Text is parsed only when it contains both "[" and "[" somewhere in it. For example,
        // "[{...}]" is parsed, while a plain "a.png" skips parsing and returns the cached list,
        // which is empty at first.
        try {
            if (!TextUtils.isEmpty(logo)) {
                if (logo.contains("[") && logo.contains("]")) {
                    val gson = Gson()
                    val listType = object : TypeToken<ArrayList<AttachMentBean>>() {}.type
                    logoAmBeans = gson.fromJson<ArrayList<AttachMentBean>>(logo, listType)
                }
            }
        } catch (e: Exception) {
            // A malformed value is logged and swallowed, so the caller gets whatever list was
            // cached before.
            e.printStackTrace()
        }

        return logoAmBeans
    }

    /**
     * Applies the same bracket check, parsing and fallback as the logo getter, but to the images
     * string.
     */
    val imagesBeans: ArrayList<AttachMentBean> get() {
        try {
            if (!TextUtils.isEmpty(images)) {
                if (images.contains("[") && images.contains("]")) {
                    val gson = Gson()
                    val listType = object : TypeToken<ArrayList<AttachMentBean>>() {}.type
                    imagesAmBeans = gson.fromJson<ArrayList<AttachMentBean>>(images, listType)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return imagesAmBeans
    }

    /**
     * Applies the same rule to the license string, caching the result in licenseAmBeans.
     */
    val licenseBeans: ArrayList<AttachMentBean> get() {
        try {
            if (!TextUtils.isEmpty(license)) {
                if (license.contains("[") && license.contains("]")) {
                    val gson = Gson()
                    val listType = object : TypeToken<ArrayList<AttachMentBean>>() {}.type
                    licenseAmBeans = gson.fromJson<ArrayList<AttachMentBean>>(license, listType)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return licenseAmBeans
    }
}
