/*
 * Retrofit endpoint that posts a form body to /bm/data/data and parses the reply as
 * Result<EmptyBean>.
 */
package com.renvavik.common.tracker.api

import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import io.reactivex.Observable
import okhttp3.FormBody
import retrofit2.http.Body
import retrofit2.http.POST

interface TrackerApi {
    @POST("/bm/data/data")
    fun trackerReport(@Body body: FormBody): Observable<Result<EmptyBean>>
}
