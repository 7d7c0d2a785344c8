/*
 * Login result model carrying the access token and user info that Gson maps from the accesstoken
 * and userinfo keys, plus mobile and open-account fields that start empty.
 */
package com.renvavik.login.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 用户登录结果模型
 */
class UserResultBean(
    @SerializedName("accesstoken") var accesstoken:String,
    @SerializedName("userinfo") var userInfo: UserInfo
):Parcelable{
    /**
     * 绑定手机号
     */
    var mobile: String = ""
    var openuid: String = ""
    var open_nickname: String = ""


    /**
     * Only the token and user info travel through a parcel; mobile, openuid and open_nickname come
     * back as empty strings after unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(UserInfo::class.java.classLoader)) {
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(accesstoken)
        dest?.writeParcelable(userInfo,flags)
    }

    companion object CREATOR : Parcelable.Creator<UserResultBean> {
        override fun createFromParcel(parcel: Parcel): UserResultBean {
            return UserResultBean(parcel)
        }

        override fun newArray(size: Int): Array<UserResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
