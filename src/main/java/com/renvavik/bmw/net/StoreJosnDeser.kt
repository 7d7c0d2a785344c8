package com.renvavik.bmw.net

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.renvavik.bmw.entity.StoreBean

import java.lang.reflect.Type

class StoreJosnDeser : JsonDeserializer<StoreBean> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): StoreBean? {
        // Anything other than a JSON object yields null.
        if(!json.isJsonObject){
            return null
        }
        // A user given as an array can't be mapped to the bean, so it is dropped
        val user = json.asJsonObject.get("user")
        if (user!= null&&user.isJsonArray){
            json.asJsonObject.remove("user")
        }
        // A plain Gson is used so parsing doesn't re-enter this deserializer; initStoreBean then
        // runs on the result.
        return Gson().fromJson(json,StoreBean::class.java).apply {
            initStoreBean()
        }
    }
}
