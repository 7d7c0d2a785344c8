/*
 * Steps of the SMS verification code flow tracked by BindPhoneViewModel.
 */
package com.renvavik.login.viewmodel

enum class CodeStatus {//验证码状态
    IDLE, GETCODE, INPUTING, VERIFICATIONCODE
}
