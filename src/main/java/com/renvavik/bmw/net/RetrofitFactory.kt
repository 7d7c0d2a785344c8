/*
 * Builds one Gson, shared through the companion object, that sends seven entity types to their
 * custom deserializers. It is created once, when the companion is first initialised.
 */
package com.renvavik.bmw.net

import com.google.gson.GsonBuilder
import com.renvavik.bmw.entity.CarBean
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.bmw.entity.HouseBean
import com.renvavik.bmw.entity.PostBean
import com.renvavik.bmw.entity.StoreBean
import com.renvavik.bmw.entity.StoreDetailsBean
import com.renvavik.publisher.entity.EventBean

open class RetrofitFactory{
    companion object {
        /**
         * Each deserializer parses with its own plain Gson, so fields inside a bean are read
         * without these adapters.
         */
        val jsonDeserializer = GsonBuilder()
            .registerTypeAdapter(PostBean::class.java,PostJosnDeser())
            .registerTypeAdapter(HouseBean::class.java,HouseJosnDeser())
            .registerTypeAdapter(GoodsBean::class.java,GoodsJosnDeser())
            .registerTypeAdapter(CarBean::class.java,CarJosnDeser())
            .registerTypeAdapter(EventBean::class.java,EventJosnDeser())
            .registerTypeAdapter(StoreBean::class.java,StoreJosnDeser())
            .registerTypeAdapter(StoreDetailsBean::class.java,StoreDetailsJosnDeser())
            .create()
    }
}
