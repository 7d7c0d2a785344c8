package com.renvavik.bmw.entity

/**
 * Today's check-in state: is_signed 1 when the user has signed in today.
 */
data class SignResult(val is_signed: Int = 0)
