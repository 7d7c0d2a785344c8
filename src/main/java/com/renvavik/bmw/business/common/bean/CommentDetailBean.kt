/*
 * Holds one comment record as 19 nullable string properties and carries it across Android Parcel
 * boundaries. writeToParcel writes every property in declaration order, and the Parcel constructor
 * reads them back in that same order. The CREATOR companion calls that constructor when the
 * platform rebuilds the object. The matching order in the two methods is the only link between
 * writer and reader, so they must stay aligned.
 */
package com.renvavik.bmw.business.common.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument primary constructor leaves every property null, and writeString/readString carry
 * those nulls through a Parcel unchanged.
 */
class CommentDetailBean() : Parcelable {
    var id:String? = null
    var parentid:String? = null
    var uid:String? = null
    var to_uid:String? = null
    var author_id:String? = null
    var typeid:String? = null
    var contentid:String? = null
    var content:String? = null
    var createip:String? = null
    var createtime:String? = null
    var avatar:String? = null
    var nickname:String? = null
    var auth:String? = null
    var to_avatar:String? = null
    var to_nickname:String? = null
    var to_auth:String? = null
    var newsid:String? = null
    var titile:String? = null
    var author_nickname:String? = null

    /**
     * Reads positionally: adding, removing or reordering a property here without the same change
     * in writeToParcel shifts every later value into the wrong field, e.g. swapping uid and to_uid
     * loads each into the other.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        parentid = parcel.readString()
        uid = parcel.readString()
        to_uid = parcel.readString()
        author_id = parcel.readString()
        typeid = parcel.readString()
        contentid = parcel.readString()
        content = parcel.readString()
        createip = parcel.readString()
        createtime = parcel.readString()
        avatar = parcel.readString()
        nickname = parcel.readString()
        auth = parcel.readString()
        to_avatar = parcel.readString()
        to_nickname = parcel.readString()
        to_auth = parcel.readString()
        newsid = parcel.readString()
        titile = parcel.readString()
        author_nickname = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(parentid)
        parcel.writeString(uid)
        parcel.writeString(to_uid)
        parcel.writeString(author_id)
        parcel.writeString(typeid)
        parcel.writeString(contentid)
        parcel.writeString(content)
        parcel.writeString(createip)
        parcel.writeString(createtime)
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeString(auth)
        parcel.writeString(to_avatar)
        parcel.writeString(to_nickname)
        parcel.writeString(to_auth)
        parcel.writeString(newsid)
        parcel.writeString(titile)
        parcel.writeString(author_nickname)
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR, the name Parcelable unmarshalling looks up; newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<CommentDetailBean> {
        override fun createFromParcel(parcel: Parcel): CommentDetailBean {
            return CommentDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<CommentDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
