/*
 * Groups follow, daily sign-in and user lookups behind one class that draws on two APIs.
 * UserActionApi serves follow, unfollow and daySign, and UserApi serves user info, contact and
 * isSigned. Each method returns its API's Observable as is.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.UserActionApi
import com.renvavik.bmw.api.UserApi
import com.renvavik.bmw.entity.SignResult
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.login.entity.UserInfo

import io.reactivex.Observable

class UserActionService {

    private val mService = BaseRetrofitFactory.createClass().create(UserActionApi::class.java)
    /**
     * A second API object from the same factory. Both objects are created once per
     * UserActionService instance.
     */
    private val mUserService = BaseRetrofitFactory.createClass().create(UserApi::class.java)

    fun followPeople(auid: String): Observable<Result<EmptyBean>> {
        return mService.followUser(auid)
    }

    fun unFollowPeople(auid: String): Observable<Result<EmptyBean>> {
        return mService.unFollowUser(auid)
    }

    fun daySign(): Observable<Result<EmptyBean>> {
        return mService.daySign()
    }

    fun getUserInfo(auid: String): Observable<Result<UserInfo>> {
        return mUserService.getUserInfo(auid)
    }

    fun getContact(): Observable<Result<UserInfo>> {
        return mUserService.getContact()
    }

    /**
     * Queries sign status through UserApi, while daySign goes through UserActionApi.
     */
    fun isSigned(): Observable<Result<SignResult>> {
        return mUserService.isSigned()
    }

}
