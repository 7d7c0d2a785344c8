/*
 * Fronts ConvenientApi for the convenience listings: coach and bus schedules, second-hand goods,
 * cars and housing, stores, road events and patrol reports. Each list, detail and delete call
 * forwards to one proxy method and returns its Observable unchanged. deleteForType is the only
 * method with logic of its own, picking a delete call from a type string. Publishing and event
 * reporting take a prebuilt FormBody, so callers assemble the form fields themselves.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.ConvenientApi
import com.renvavik.bmw.entity.BusBean
import com.renvavik.bmw.entity.CarBean
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.entity.CoachBean
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.bmw.entity.HouseBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.publisher.entity.EventBean
import com.renvavik.publisher.entity.EventReportBean

import io.reactivex.Observable

import okhttp3.FormBody

class ConvenientService {
    /**
     * Created once, when the service is constructed, and reused by every method.
     */
    private val commonService: ConvenientApi =
            BaseRetrofitFactory.createClass().create(ConvenientApi::class.java)


    fun getCoachList(id: String): Observable<Result<CommonListBean<CoachBean>>> {
        return commonService.getCoachList(id)
    }

    fun getBusList(id: String): Observable<Result<CommonListBean<BusBean>>> {
        return commonService.getBusList(id)
    }

    /**
     * 二手货列表
     */
    fun getGoodsList(id: String): Observable<Result<CommonListBean<GoodsBean>>> {
        return commonService.getGoodsList(id)
    }

    /**
     * 二手货详情
     */
    fun getGoodsDetail(id: String): Observable<Result<GoodsBean>> {
        return commonService.getGoodsDetail(id)
    }

    /**
     * 地下房租列表
     */
    fun getRentList(id: String): Observable<Result<CommonListBean<HouseBean>>> {
        return commonService.getRentList(id)
    }

    /**
     * 二手房列表
     */
    fun gethouseSellList(id: String): Observable<Result<CommonListBean<HouseBean>>> {
        return commonService.gethouseSellList(id)
    }

    /**
     * 门店列表
     */
    fun getStoreSellList(id: String): Observable<Result<CommonListBean<HouseBean>>> {
        return commonService.getStoreSellList(id)
    }

    /**
     * 二手车列表
     */
    fun getCarList(id: String): Observable<Result<CommonListBean<CarBean>>> {
        return commonService.getCarList(id)
    }

    /**
     * 道路事件列表
     */
    fun getEventsList(id: String): Observable<Result<CommonListBean<EventBean>>> {
        return commonService.getEventsList(id)
    }

    /**
     * 巡查列表
     */
    fun getEventReportList(id: String, page: String): Observable<Result<CommonListBean<EventReportBean>>> {
        // Forwards to the proxy's getReportList, so the two names differ for the same request.
        // Here page is passed as text, while getContentList takes an Int.
        return commonService.getReportList(id, page)
    }

    /**
     * 道路事件参与列表
     */
    fun getContentList(id: String, page: Int): Observable<Result<CommonListBean<CircleBean>>> {
        return commonService.getContentList(id, page)
    }

    /*详情-*/
    fun gethouseDetail(id: String): Observable<Result<HouseBean>> {
        // Detail calls for houses, stores and rentals all yield a HouseBean, so one model serves
        // all three kinds.
        return commonService.gethouseDetail(id)
    }

    fun getStoreDetail(id: String): Observable<Result<HouseBean>> {
        return commonService.getStoreDetail(id)
    }


    fun getRenteDetail(id: String): Observable<Result<HouseBean>> {
        return commonService.getRenteDetail(id)
    }


    fun getCarDetail(id: String): Observable<Result<CarBean>> {
        return commonService.getCarDetail(id)
    }


    fun getEventDetail(id: String): Observable<Result<EventBean>> {
        return commonService.getEventDetail(id)
    }

    fun deleteForType(type: String, id: String):
            Observable<Result<EmptyBean>> {

        // Matches type exactly and case-sensitively: "rent" goes to the rental delete,
        // "house_sell" to the house sale delete and "store" to the store delete. Any other value,
        // including "car" or "goods", falls through to rentehouseDelete, so car, goods and event
        // entries must be removed through carDelete, goodsDelete or eventDelete directly.
        return when (type) {
            "rent" -> rentehouseDelete(id)
            "house_sell" -> houseSellDelete(id)
            "store" -> storeDelete(id)
            else -> rentehouseDelete(id)
        }
    }

    fun rentehouseDelete(id: String): Observable<Result<EmptyBean>> {
        return commonService.rentehouseDelete(id)
    }

    fun storeDelete(id: String): Observable<Result<EmptyBean>> {
        return commonService.storeDelete(id)
    }

    fun houseSellDelete(id: String): Observable<Result<EmptyBean>> {
        return commonService.houseSellDelete(id)
    }

    fun carDelete(id: String): Observable<Result<EmptyBean>> {
        return commonService.carDelete(id)
    }

    fun goodsDelete(id: String): Observable<Result<EmptyBean>> {
        return commonService.goodsDelete(id)
    }

    fun eventDelete(id: String): Observable<Result<EmptyBean>> {
        return commonService.eventDelete(id)
    }

    /**
     * 删除事件内容
     */
    fun eventDeleteContent(id: String): Observable<Result<EmptyBean>> {
        return commonService.eventDeleteContent(id)
    }

    /**
     * 事件上报（道路、巡查）等发布用
     */
    fun eventReport(body: FormBody?): Observable<Result<EmptyBean>> {
        // body is nullable in the signature and is handed to the proxy as given, so callers decide
        // which form fields make up the road or patrol report.
        return commonService.eventReport(body)
    }

    fun caseSave(body: FormBody?):
            Observable<Result<EmptyBean>> {
        return commonService.caseSave(body)
    }

    //添加商家分类
    fun addStoreCatId(body: FormBody?):
            Observable<Result<EmptyBean>> {
        // Unlike StoreApi.addStoreCatId, which takes store_id and name as separate values, this
        // variant sends everything in one FormBody through ConvenientApi.
        return commonService.addStoreCatId(body)
    }


}
