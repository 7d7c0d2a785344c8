package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvavik.login.entity.UserInfo

class PositionBean() : Parcelable {
    @JvmName("isFavoriteCall") fun is_favorite() = is_favorite
    @JvmName("isBuyCall") fun is_buy() = is_buy

    var id: String? = null
    var name: String? = null
    var uid: String? = null
    var catid: String? = null
    var typeid: String? = null
    var salary: String? = null
    var wages: String? = null
    var education: String? = null
    var settlement_method: String? = null
    var cycle: String? = null
    var experience: String? = null
    var peoples: String? = null
    var post: String? = null
    var desc: String? = null
    var treatment: String? = null
    var mobile: String? = null
    var weixin: String? = null
    var license: String? = null
    var logo: String? = null
    var photo: String? = null
    var company_type: String? = null
    var company_id: String? = null
    var company_name: String? = null
    var company_cat: String? = null
    var lon: String? = null
    var lat: String? = null
    var location: String? = null
    var examine: String? = null
    var reason: String? = null
    var expire_time: String? = null
    var updatetime: String? = null
    var top_endtime: String? = null
    var createtime: String? = null
    var is_expire: String? = null
    var work_experience: String? = null
    var edu_experience: String? = null
    var gender: String? = null
    var advantage: String? = null
    var birthday: String? = null
    var is_favorite = 0
    var view_time: String? = null
    var avatar: String? = null
    var area: String? = null
    var delivery_time: String? = null
    var is_buy = 0
    var user: UserInfo? = null
    var company: PositionCompany? = null
    var is_top: String? = null
    var job_status: String? = null
    var position_title: String? = null
    var position_id: String? = null
    var delivery_id: String? = null
    var fid: String? = null


    /**
     * Reads fields in exactly the order writeToParcel writes them. The parcel carries no field
     * names, so adding, removing or reordering a field here without the same change below shifts
     * every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        uid = parcel.readString()
        catid = parcel.readString()
        typeid = parcel.readString()
        salary = parcel.readString()
        wages = parcel.readString()
        education = parcel.readString()
        settlement_method = parcel.readString()
        cycle = parcel.readString()
        experience = parcel.readString()
        peoples = parcel.readString()
        post = parcel.readString()
        desc = parcel.readString()
        treatment = parcel.readString()
        mobile = parcel.readString()
        weixin = parcel.readString()
        license = parcel.readString()
        logo = parcel.readString()
        photo = parcel.readString()
        company_type = parcel.readString()
        company_id = parcel.readString()
        company_name = parcel.readString()
        company_cat = parcel.readString()
        lon = parcel.readString()
        lat = parcel.readString()
        location = parcel.readString()
        examine = parcel.readString()
        reason = parcel.readString()
        expire_time = parcel.readString()
        updatetime = parcel.readString()
        top_endtime = parcel.readString()
        createtime = parcel.readString()
        is_expire = parcel.readString()
        work_experience = parcel.readString()
        edu_experience = parcel.readString()
        gender = parcel.readString()
        advantage = parcel.readString()
        birthday = parcel.readString()
        // is_favorite and is_buy travel as ints between strings; reading either one as a string
        // would misalign all later fields.
        is_favorite = parcel.readInt()
        view_time = parcel.readString()
        avatar = parcel.readString()
        area = parcel.readString()
        delivery_time = parcel.readString()
        is_buy = parcel.readInt()
        // A null user or company written with writeParcelable comes back as null here.
        user = parcel.readParcelable(UserInfo::class.java.classLoader)
        company = parcel.readParcelable(PositionCompany::class.java.classLoader)
        is_top = parcel.readString()
        job_status = parcel.readString()
        position_title = parcel.readString()
        position_id = parcel.readString()
        delivery_id = parcel.readString()
        fid = parcel.readString()
    }

    /**
     * Only the raw strings are written. The parsed attachment lists below are not written, and are
     * rebuilt from photo, avatar, logo and license when first read after unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(uid)
        parcel.writeString(catid)
        parcel.writeString(typeid)
        parcel.writeString(salary)
        parcel.writeString(wages)
        parcel.writeString(education)
        parcel.writeString(settlement_method)
        parcel.writeString(cycle)
        parcel.writeString(experience)
        parcel.writeString(peoples)
        parcel.writeString(post)
        parcel.writeString(desc)
        parcel.writeString(treatment)
        parcel.writeString(mobile)
        parcel.writeString(weixin)
        parcel.writeString(license)
        parcel.writeString(logo)
        parcel.writeString(photo)
        parcel.writeString(company_type)
        parcel.writeString(company_id)
        parcel.writeString(company_name)
        parcel.writeString(company_cat)
        parcel.writeString(lon)
        parcel.writeString(lat)
        parcel.writeString(location)
        parcel.writeString(examine)
        parcel.writeString(reason)
        parcel.writeString(expire_time)
        parcel.writeString(updatetime)
        parcel.writeString(top_endtime)
        parcel.writeString(createtime)
        parcel.writeString(is_expire)
        parcel.writeString(work_experience)
        parcel.writeString(edu_experience)
        parcel.writeString(gender)
        parcel.writeString(advantage)
        parcel.writeString(birthday)
        parcel.writeInt(is_favorite)
        parcel.writeString(view_time)
        parcel.writeString(avatar)
        parcel.writeString(area)
        parcel.writeString(delivery_time)
        parcel.writeInt(is_buy)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(company, flags)
        parcel.writeString(is_top)
        parcel.writeString(job_status)
        parcel.writeString(position_title)
        parcel.writeString(position_id)
        parcel.writeString(delivery_id)
        parcel.writeString(fid)
    }

    private var coverAttachMentBeans: ArrayList<AttachMentBean>? = null
    /**
     * Parses photo as a JSON array only when it contains both "[" and "]". Otherwise it returns
     * the list from the last successful parse, or null if none has happened. A parse failure is
     * not caught here.
     */
    fun getCoverAttachMentBeans(): ArrayList<AttachMentBean>? {
        if (!TextUtils.isEmpty(photo) && photo!!.contains("[") && photo!!.contains("]")) {
            val gson = Gson()
            coverAttachMentBeans = gson.fromJson(photo, object : TypeToken<ArrayList<AttachMentBean>>() {}.type)
        }
        return coverAttachMentBeans
    }

    private var avatarBeans: ArrayList<AttachMentBean>? = null
    /**
     * Same rules as getCoverAttachMentBeans, applied to avatar; may return null.
     */
    val avatarUrl: ArrayList<AttachMentBean>?
        get() {
            if (!TextUtils.isEmpty(avatar) && avatar!!.contains("[") && avatar!!.contains("]")) {
                val gson = Gson()
                avatarBeans = gson.fromJson(avatar, object : TypeToken<ArrayList<AttachMentBean>>() {}.type)
            }
            return avatarBeans
        }

    private var logoAmBeans: ArrayList<AttachMentBean> = ArrayList()
    /**
     * Never null, since it starts as an empty list. Each call with a bracketed logo parses again
     * and returns a fresh list, so changes made to an earlier result are not seen. If parsing
     * throws, the previous list is kept.
     */
    val logoBeans: ArrayList<AttachMentBean>
        get() {

            // The bracket check only tests that both characters are present, so a value like "]x["
            // passes and reaches Gson; the catch keeps the old list in that case.
            try {
                if (!TextUtils.isEmpty(logo) && logo!!.contains("[") && logo!!.contains("]")) {
                    val gson = Gson()
                    logoAmBeans = gson.fromJson(logo, object : TypeToken<ArrayList<AttachMentBean>>() {}.type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return logoAmBeans
        }

    private var photoAmBeans: ArrayList<AttachMentBean> = ArrayList()
    /**
     * Reads the same photo string as getCoverAttachMentBeans but keeps its own list, which is
     * never null.
     */
    val photoBeans: ArrayList<AttachMentBean>
        get() {
            try {
                if (!TextUtils.isEmpty(photo) && photo!!.contains("[") && photo!!.contains("]")) {
                    val gson = Gson()
                    photoAmBeans = gson.fromJson(photo, object : TypeToken<ArrayList<AttachMentBean>>() {}.type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return photoAmBeans
        }

    private var licenseAmBeans: ArrayList<AttachMentBean> = ArrayList()
    /**
     * Same rules as logoBeans, applied to license.
     */
    fun getLicenseBeans(): ArrayList<AttachMentBean> {
        try {
            if (!TextUtils.isEmpty(license) && license!!.contains("[") && license!!.contains("]")) {
                val gson = Gson()
                licenseAmBeans = gson.fromJson(license, object : TypeToken<ArrayList<AttachMentBean>>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return licenseAmBeans
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<PositionBean> {
        override fun createFromParcel(parcel: Parcel): PositionBean {
            return PositionBean(parcel)
        }

        override fun newArray(size: Int): Array<PositionBean?> {
            return arrayOfNulls(size)
        }
    }


}
