package com.renvavik.bmw.business.splash.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A stored splash (launch ad) entry, row of splash_table (see SplashEventDao_Impl).
 * playTime is the countdown length in seconds; routing is the link opened on a tap.
 */
@Entity(tableName = "splash_table")
data class SplashEntity(
    @PrimaryKey
    val id: String,
    val imgUrl: String?,
    val type: Int,
    val routing: String?,
    val endTime: Long,
    val startTime: Long,
    val weight: Int,
    val playTime: Int
) {
    /**
     * The form SplashViewModel builds from an open-config entry: match is its id, scheme the
     * link, usepv the seconds to show it, storeId its weight and status its type.
     */
    @Ignore
    constructor(
        match: String,
        imgUrl: String?,
        scheme: String?,
        storeId: Int,
        startTime: Long,
        endTime: Long,
        usepv: Int,
        status: Int
    ) : this(match, imgUrl, status, scheme, endTime, startTime, storeId, usepv)
}
