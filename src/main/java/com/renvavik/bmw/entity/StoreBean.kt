/*
 * Holds one store record as strings plus a list of StoreActivityBean, and lets it travel between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. initStoreBean must be called explicitly to turn the logo and images
 * JSON strings into attachment lists and URL lists. Those derived fields are never written to the
 * parcel, so after unparceling they are null or empty until initStoreBean runs again.
 */
package com.renvavik.bmw.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvavik.publisher.entity.AttachMentBean

class StoreBean(var id: String, var uid: String, var catid: String, var subid: String, var title: String,
                var lon: String, var lat: String, var location: String, var business_time: String,
                var mobile: String, var images: String, var  logo: String,
                var tag: String, var updatetime: String, var createtime: String,
                var street_name: String, var  owner_mobile: String,
                var listorder: String, var  weixin: String, var activity: ArrayList<StoreActivityBean>,
                var status: String, var  distance: String, var  cat_name: String, var  subcat_name: String,var hireNum:String
): Parcelable {
    /**
     * Filled only by initStoreBean from logo; stays null when logo holds no bracketed value.
     */
    var attachMentBeans: ArrayList<AttachMentBean>?=null
    var pics: ArrayList<String> = arrayListOf()
    var coverAttachMentBeans: ArrayList<AttachMentBean>?=null
    var coverPics: ArrayList<String> = arrayListOf()

    /**
     * The order must mirror writeToParcel: the typed activity list sits between weixin and status,
     * so moving any read shifts every later field.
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
        parcel.createTypedArrayList(StoreActivityBean),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }


    fun initStoreBean() {
        if (logo.isNotEmpty()){
            // Only values containing both '[' and ']' are parsed as a JSON array; a plain string
            // such as "a.png" is skipped and leaves pics as it was.
            if (logo.contains("[")&&logo.contains("]")){
                attachMentBeans =
                    Gson().fromJson(logo, object : TypeToken<ArrayList<AttachMentBean>>() {}.type)
                attachMentBeans?.let { beans ->
                    pics = arrayListOf()
                    beans.forEach {
                        // Entries with a null or empty url are dropped, so three beans with one
                        // blank url give two pics.
                        if (!TextUtils.isEmpty(it.url)){
                            pics.add(it.url)
                        }
                    }
                }
            }
        }

        // Same parsing as for logo, but it fills coverAttachMentBeans and coverPics from images.
        if (images.isNotEmpty()){
            if (images.contains("[")&&images.contains("]")){
                coverAttachMentBeans =
                    Gson().fromJson(images, object : TypeToken<ArrayList<AttachMentBean>>() {}.type)
                coverAttachMentBeans?.let { beans ->
                    coverPics = arrayListOf()
                    beans.forEach {
                        if (!TextUtils.isEmpty(it.url)){
                            coverPics.add(it.url)
                        }
                    }
                }
            }
        }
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
        // Written as a typed list so the constructor can rebuild it with createTypedArrayList and
        // StoreActivityBean's creator.
        parcel.writeTypedList(activity)
        parcel.writeString(status)
        parcel.writeString(distance)
        parcel.writeString(cat_name)
        parcel.writeString(subcat_name)
        parcel.writeString(hireNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates the creator through the CREATOR name when it rebuilds a StoreBean from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<StoreBean> {
        override fun createFromParcel(parcel: Parcel): StoreBean {
            return StoreBean(parcel)
        }

        /**
         * Every slot of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<StoreBean?> {
            return arrayOfNulls(size)
        }
    }
}
