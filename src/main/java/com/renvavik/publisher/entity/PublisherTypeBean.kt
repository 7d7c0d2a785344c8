package com.renvavik.publisher.entity

class PublisherTypeBean {
    var id: Int = 0
    var title: String = ""
    var description: String = ""
    var url: String = ""
    /**
     * 0 is never a valid Android resource ID, and the only constructor overwrites every default.
     */
    var iconResId: Int = 0

    constructor(id: Int, title: String, description: String, url: String, iconResId: Int) {
        this.id = id
        this.title = title
        this.description = description
        this.url = url
        this.iconResId = iconResId
    }

    constructor(id: Int, title: String, description: String = "", icon: Int = 0) : this(id, title, description, "", icon)

    override fun toString(): String {
        return "PublisherTypeBean(id=$id, title='$title', description='$description', url='$url', iconResId=$iconResId)"
    }


}
