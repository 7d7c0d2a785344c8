/*
 * Room entity for the draft table; did, status and type sit outside the constructor, so the data
 * class's equals, hashCode and copy ignore them.
 */
package com.renvavik.publisher.db.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "draft")
data class Draft(
    var uid: String,
    var typeid: String,
    var title: String, //标题
    var content: String) {

    @PrimaryKey(autoGenerate = true)
    var did: Long = 0 //自增长ID
    var status: Int = 0 // 状态
    var type: Int = 0
}
