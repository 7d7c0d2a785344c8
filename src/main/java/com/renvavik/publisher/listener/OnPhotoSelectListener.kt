/*
 * Single-method callback that a host implements to handle requests to add a picture.
 */
package com.renvavik.publisher.listener

interface OnPhotoSelectListener {
    fun onClickAddPic()
}
