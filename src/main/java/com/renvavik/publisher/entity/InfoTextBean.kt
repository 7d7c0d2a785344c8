/*
 * Mutable holder for one description string, empty by default.
 */
package com.renvavik.publisher.entity

class InfoTextBean {
    var desc: String = ""
}
