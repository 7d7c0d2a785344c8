/*
 * Fronts LawyerApi for the lawyer and consultation screens: lawyer lists and details, consultation
 * lists, details and comments, posting consultations and comments, and deleting cases. Every
 * method forwards its arguments in order to one proxy method and returns its Observable, and
 * paging values arrive as strings.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.LawyerApi
import com.renvavik.bmw.entity.ConsultBean
import com.renvavik.bmw.entity.ConsultDetailsBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.publisher.entity.LawyerBean

import io.reactivex.Observable

class LawyerService {
    private val lawyerService: LawyerApi =
            BaseRetrofitFactory.createClass().create(LawyerApi::class.java)


    fun getLawyerList(page: String, count: String, is_gold: String):
            Observable<Result<CommonListBean<LawyerBean>>> {
        return lawyerService.getLawyerList(page, count, is_gold)
    }

    fun getConsultList(page: String, count: String):
            Observable<Result<CommonListBean<ConsultBean>>> {
        return lawyerService.getConsultList(page, count)
    }

    /**
     * Despite the List in its name, the result is a single LawyerBean for the given lawyerId.
     */
    fun getLawyerDetailsList(lawyerId: String):
            Observable<Result<LawyerBean>> {
        return lawyerService.getLawyerDetailsList(lawyerId)
    }

    fun getConsultComment(id: String, cid: String):
            Observable<Result<CommonListBean<ConsultBean>>> {

        return lawyerService.getConsultComment(id, cid)
    }

    /**
     * catid is an Int, unlike the string ids used elsewhere in this class.
     */
    fun postConsult(content: String, catid: Int): Observable<Result<EmptyBean>> {

        return lawyerService.postConsult(content, catid)
    }

    fun getConsultDetails(id: String, cid: String, count: String):
            Observable<Result<CommonListBean<ConsultDetailsBean>>> {

        return lawyerService.getConsultDetails(id, cid, count)
    }

    fun postConsultComment(id: String, to_uid: String, content: String):
            Observable<Result<EmptyBean>> {

        // The proxy method is named sendConsultComment, not postConsultComment.
        return lawyerService.sendConsultComment(id, to_uid, content)
    }

    fun delCase(caseId: String):
            Observable<Result<EmptyBean>> {

        return lawyerService.delCase(caseId)
    }


}
