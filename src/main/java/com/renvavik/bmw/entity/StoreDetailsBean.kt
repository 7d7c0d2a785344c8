/*
 * Holds one store's details as decoded by Gson, including nested activity, goods and package
 * lists, and passes them between Android components as a Parcelable. initStoreBean turns the JSON
 * arrays held in logo and images into attachment lists and plain URL lists. Parcelling writes
 * twenty-two strings and then three typed lists in one fixed order, which the Parcel constructor
 * reads back. The derived attachment and URL fields are not parcelled.
 */
package com.renvavik.bmw.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.renvavik.publisher.entity.AttachMentBean

/**
 * The JSON key "package" maps to packageGoods through the annotation on the last parameter.
 */
class StoreDetailsBean(
    var id: String,
    var uid: String,
    var catid: String,
    var subid: String,
    var title: String,
    var lon: String,
    var lat: String,
    var location: String,
    var business_time: String,
    var mobile: String,
    var images: String,
    var logo: String,
    var tag: String,
    var updatetime: String,
    var createtime: String,
    var street_name: String,
    var owner_mobile: String,
    var listorder: String,
    var weixin: String,
    var status: String,
    var cat_name: String,
    var subcat_name: String,

    var activity: ArrayList<StoreActivityBean>,
    var goods: ArrayList<StoreGoodsBean>,

    @SerializedName("package")
    var packageGoods: ArrayList<StorePackageBean>) : Parcelable {

    /**
     * Filled only by initStoreBean from logo, so it is null until then and again after
     * unparcelling.
     */
    var attachMentBeans: ArrayList<AttachMentBean>? = null
    var pics: ArrayList<String> = arrayListOf()
    /**
     * Counterpart of attachMentBeans, parsed from images rather than logo.
     */
    var coverAttachMentBeans: ArrayList<AttachMentBean>? = null
    var coverPics: ArrayList<String> = arrayListOf()

    /**
     * Parses the JSON attachment lists in [logo] and [images] and collects
     * their non-empty URLs into [pics] and [coverPics].
     */
    fun initStoreBean() {
        // Parsing runs only when logo is non-empty and contains both brackets; otherwise the
        // previous attachMentBeans and pics stay as they are. Brackets do not make the text valid
        // JSON, and Gson throws on malformed input, which reaches the caller.
        if (logo.isNotEmpty() && logo.contains("[") && logo.contains("]")) {
            attachMentBeans = Gson().fromJson(logo,
                    object : TypeToken<ArrayList<AttachMentBean>>() {}.type)
            attachMentBeans?.let { beans ->
                pics = arrayListOf()
                val size = beans.filter {
                    if (!TextUtils.isEmpty(it.url)) {
                        pics.add(it.url)
                        return@filter true
                    } else {
                        return@filter false
                    }
                }.size
            }
        }
        // Same steps as for logo, but images fills coverAttachMentBeans and coverPics.
        if (images.isNotEmpty() && images.contains("[") && images.contains("]")) {
            coverAttachMentBeans = Gson().fromJson(images,
                    object : TypeToken<ArrayList<AttachMentBean>>() {}.type)
            coverAttachMentBeans?.let { beans ->
                coverPics = arrayListOf()
                val size = beans.filter {
                    if (!TextUtils.isEmpty(it.url)) {
                        coverPics.add(it.url)
                        return@filter true
                    } else {
                        return@filter false
                    }
                }.size
            }
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: twenty-two strings, then
     * the activity, goods and package lists. Reordering either side shifts every later field.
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
            parcel.readString(),
            parcel.createTypedArrayList(StoreActivityBean),
            parcel.createTypedArrayList(StoreGoodsBean.CREATOR),
            parcel.createTypedArrayList(StorePackageBean.CREATOR)) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(uid)
        parcel.writeString(catid)
        parcel.writeString(subid)
        parcel.writeString(title)
        parcel.writeString(lon)
        parcel.writeString(lat)
        parcel.writeString(location)
        parcel.writeString(business_time)
        parcel.writeString(mobile)
        parcel.writeString(images)
        parcel.writeString(logo)
        parcel.writeString(tag)
        parcel.writeString(updatetime)
        parcel.writeString(createtime)
        parcel.writeString(street_name)
        parcel.writeString(owner_mobile)
        parcel.writeString(listorder)
        parcel.writeString(weixin)
        parcel.writeString(status)
        parcel.writeString(cat_name)
        parcel.writeString(subcat_name)
        // The typed lists follow all the strings, matching the three createTypedArrayList calls.
        parcel.writeTypedList(activity)
        parcel.writeTypedList(goods)
        parcel.writeTypedList(packageGoods)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<StoreDetailsBean> {
        override fun createFromParcel(parcel: Parcel): StoreDetailsBean {
            return StoreDetailsBean(parcel)
        }

        override fun newArray(size: Int): Array<StoreDetailsBean?> {
            return arrayOfNulls(size)
        }
    }
}
