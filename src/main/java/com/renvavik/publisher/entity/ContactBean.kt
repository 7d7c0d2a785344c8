/*
 * Plain holder for up to three phone numbers, three email addresses and three weixin IDs plus a
 * description, each null until set.
 */
package com.renvavik.publisher.entity

class ContactBean {
    var mobile1: String ?= null
    var mobile2: String ?= null
    var mobile3: String ?= null
    var email1: String ?= null
    var email2: String ?= null
    var email3: String ?= null
    var weixin1: String ?= null
    var weixin2: String ?= null
    var weixin3: String ?= null
    var desc: String ?= null

}
