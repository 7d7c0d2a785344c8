/*
 * Holds one company's profile as 24 string fields and carries it between Android components
 * through a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. The CREATOR companion gives Android the entry point that
 * calls that constructor. The logo field can hold a JSON array of attachments, which logoUrl
 * decodes on demand into logoBeans. logoBeans is never written to the Parcel, so an unparcelled
 * copy rebuilds it from logo.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class PositionCompany : Parcelable {
    val area: String
    val cert: String
    val company_cat: String
    val company_cat_name: String
    val company_type: String
    val contact: String
    val createtime: String
    val id: String
    val images: String
    val intro: String
    val landline: String
    val lat: String
    val license: String
    val location: String
    val logo: String
    /**
     * Set only by logoUrl and kept between reads. It starts as null on every new or unparcelled
     * object, and a later logo that is not bracketed leaves the previous list in place.
     */
    private var logoBeans: ArrayList<AttachMentBean>? = null
    val lon: String
    val mobile: String
    val refresh_num: String
    val remain_refresh_num: String
    val scale: String
    val title: String
    val treatment: String
    val uid: String
    val updatetime: String
    /**
     * Each read must match the write at the same position in writeToParcel. Every field is a
     * String, so a swapped pair would not fail; it would quietly put values into the wrong fields,
     * for example lat and lon trading places.
     */
    constructor(parcel: Parcel) {
        area = parcel.readString()
        cert = parcel.readString()
        company_cat = parcel.readString()
        company_cat_name = parcel.readString()
        company_type = parcel.readString()
        contact = parcel.readString()
        createtime = parcel.readString()
        id = parcel.readString()
        images = parcel.readString()
        intro = parcel.readString()
        landline = parcel.readString()
        lat = parcel.readString()
        license = parcel.readString()
        location = parcel.readString()
        logo = parcel.readString()
        lon = parcel.readString()
        mobile = parcel.readString()
        refresh_num = parcel.readString()
        remain_refresh_num = parcel.readString()
        scale = parcel.readString()
        title = parcel.readString()
        treatment = parcel.readString()
        uid = parcel.readString()
        updatetime = parcel.readString()
    }

    constructor(
        area: String,
        cert: String,
        company_cat: String,
        company_cat_name: String,
        company_type: String,
        contact: String,
        createtime: String,
        id: String,
        images: String,
        intro: String,
        landline: String,
        lat: String,
        license: String,
        location: String,
        logo: String,
        lon: String,
        mobile: String,
        refresh_num: String,
        remain_refresh_num: String,
        scale: String,
        title: String,
        treatment: String,
        uid: String,
        updatetime: String
    ) {
        // Stores the values as given, with no check for empty strings or JSON content; logo is
        // only looked at later by logoUrl.
        this.area = area
        this.cert = cert
        this.company_cat = company_cat
        this.company_cat_name = company_cat_name
        this.company_type = company_type
        this.contact = contact
        this.createtime = createtime
        this.id = id
        this.images = images
        this.intro = intro
        this.landline = landline
        this.lat = lat
        this.license = license
        this.location = location
        this.logo = logo
        this.lon = lon
        this.mobile = mobile
        this.refresh_num = refresh_num
        this.remain_refresh_num = remain_refresh_num
        this.scale = scale
        this.title = title
        this.treatment = treatment
        this.uid = uid
        this.updatetime = updatetime
    }

    // logo is parsed only when it looks like a JSON array of attachments
    val logoUrl: ArrayList<AttachMentBean>? get() {
        // Example: logo "[{...}]" passes all three checks and is parsed, while "a.png" skips
        // parsing and returns whatever logoBeans already holds. The brackets may sit anywhere in
        // the text, not only at the ends.
        if (!TextUtils.isEmpty(logo)) {
            if (logo.contains("[")) {
                if (logo.contains("]")) {
                    // Parses again on every read rather than reusing the cached list. The
                    // anonymous TypeToken subclass keeps the generic element type, so Gson builds
                    // AttachMentBean items. Text that is not valid JSON makes Gson throw
                    // JsonSyntaxException.
                    logoBeans = Gson().fromJson<ArrayList<AttachMentBean>>(
                        logo,
                        object : TypeToken<ArrayList<AttachMentBean>>() {
                        }.type
                    )
                }
            }
        }
        return logoBeans
    }

    /**
     * The write order here is the contract for the Parcel constructor. logo goes out as the raw
     * string, and logoBeans is left out.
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
        parcel.writeString(refresh_num)
        parcel.writeString(remain_refresh_num)
        parcel.writeString(scale)
        parcel.writeString(title)
        parcel.writeString(treatment)
        parcel.writeString(uid)
        parcel.writeString(updatetime)
    }

    /**
     * Zero means the parcelled content contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field through the companion object's name. newArray
     * returns null slots for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<PositionCompany> {
        override fun createFromParcel(parcel: Parcel): PositionCompany {
            return PositionCompany(parcel)
        }

        override fun newArray(size: Int): Array<PositionCompany?> {
            return arrayOfNulls(size)
        }
    }
}
