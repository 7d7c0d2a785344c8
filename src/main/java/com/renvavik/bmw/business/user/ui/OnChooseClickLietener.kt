/*
 * Callback contract that hands back a chosen gender as a string.
 */
package com.renvavik.bmw.business.user.ui

interface OnChooseClickLietener {
    fun onChoose(gender: String)
}
