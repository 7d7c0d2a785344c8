/*
 * Holds ten independent yes/no flags, each false until a caller sets it.
 */
package com.renvavik.publisher.entity

class CustomSelectBean {
    var isYg = false
    var isCHUANG = false
    var isDS = false
    var isBX = false
    var isKD = false
    var isRSQ = false
    var isXYJ = false
    var isNQ = false
    var isKT = false
    var isTRQ = false
}
