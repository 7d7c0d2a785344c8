/*
 * Wraps TrackerApi so callers pass a plain string. The request goes out only when the returned
 * Retrofit Observable is subscribed.
 */
package com.renvavik.common.tracker.api

import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import io.reactivex.Observable
import okhttp3.FormBody

class TrackerService {
    private val commonService =
            BaseRetrofitFactory.createClass()
                    .create(TrackerApi::class.java)

    fun trackerReport(
            data: String
    ): Observable<Result<EmptyBean>> {
        val formBody = FormBody.Builder()
        // FormBody URL-encodes the whole string under the single field name data.
        formBody.add("data", data)
        return commonService.trackerReport(formBody.build())

    }
}
