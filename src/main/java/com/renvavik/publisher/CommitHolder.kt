/*
 * Holds a publish form's mutable state: a title, selected image items, post data beans and two
 * boolean flags.
 */
package com.renvavik.publisher

import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.oss.upload.entity.PostDataBean

class CommitHolder {
    var title = ""
    var titleHandler = false

    //多九宫格数据
    var imgList: ArrayList<Item>? = null
    var handler = false

    var postDataList: ArrayList<PostDataBean>? = null
}
