/*
 * Wraps UserApi for one user's profile and that user's lists: posts, collected posts, followed
 * users, goods, rentals, house and store sales, and cars. Each method forwards to UserApi and
 * returns its Observable unchanged.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.UserApi
import com.renvavik.bmw.entity.CarBean
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.bmw.entity.HouseBean
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.login.entity.UserInfo

import io.reactivex.Observable

class UserService {

    private val mService = BaseRetrofitFactory.createClass().create(UserApi::class.java)

    fun getUserInfo(auid: String): Observable<Result<UserInfo>> {
        return mService.getUserInfo(auid)
    }

    /**
     * Calls getPersonNews, with lastId passed after id and never parsed here.
     */
    fun getNewsList(id: String, lastId: String): Observable<Result<CommonListBean<PostBean>>> {
        return mService.getPersonNews(id, lastId)
    }

    fun getCollectList(lastId: String): Observable<Result<CommonListBean<PostBean>>> {
        return mService.getCollectList(lastId)
    }

    fun getUserList(id: String, lastId: String): Observable<Result<CommonListBean<UserInfo>>> {
        return mService.getFollowList(id, lastId)
    }


    /**
     * Parameters arrive as uid, id but reach the API as id, uid. The same reversal holds for the
     * four list methods below, so callers pass uid first while the API receives id first.
     */
    fun getGoodsList(uid: String, id: String): Observable<Result<CommonListBean<GoodsBean>>> {
        return mService.getGoodsList(id, uid)
    }

    fun getRentList(uid: String, id: String): Observable<Result<CommonListBean<HouseBean>>> {
        return mService.getRentList(id, uid)
    }

    fun gethouseSellList(uid: String, id: String): Observable<Result<CommonListBean<HouseBean>>> {
        return mService.gethouseSellList(id, uid)
    }

    /**
     * Returns HouseBean items, the same item type as the rent and house-sale lists.
     */
    fun getStoreSellList(uid: String, id: String): Observable<Result<CommonListBean<HouseBean>>> {
        return mService.getStoreSellList(id, uid)
    }
    fun getCarList(uid: String, id: String): Observable<Result<CommonListBean<CarBean>>> {
        return mService.getCarList(id, uid)

    }
}
