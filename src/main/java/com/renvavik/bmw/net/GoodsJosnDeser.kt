/*
 * Deserializes a GoodsBean in the same way as the other bean deserializers. It removes an images
 * value that is not an array, and it removes a user given as an array. String image entries are
 * turned into ImageBean objects that overwrite images after Gson has parsed the rest of the
 * object, so a mixed array keeps only its strings. Non-object input returns null.
 */
package com.renvavik.bmw.net

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.bmw.entity.ImageBean

import java.lang.reflect.Type

class GoodsJosnDeser:JsonDeserializer<GoodsBean> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GoodsBean? {
        if(!json.isJsonObject){
            return null
        }
        val imgs = ArrayList<ImageBean>()

        val images = json.asJsonObject.get("images")
        if(images == null || !images.isJsonArray){
            json.asJsonObject.remove("images")
        }else{
            val array=json.asJsonObject.getAsJsonArray("images")
            var hasStringImage=false
            // Images given as plain strings are wrapped into ImageBean and set after parsing
            array.forEach{
                if(!it.isJsonObject){
                    hasStringImage=true
                    println(it.asString)
                    // The string goes in as the fourth ImageBean argument, and the other three are
                    // empty. asString throws on a JSON null entry.
                    imgs.add(ImageBean("", "", "", it.asString))
                }
            }
            if(hasStringImage){json.asJsonObject.remove("images")}
        }

        // A user given as an array can't be mapped to the bean, so it is dropped
        val user = json.asJsonObject.get("user")
        if (user!= null&&user.isJsonArray){
            json.asJsonObject.remove("user")
        }
        // This uses a plain Gson rather than the shared one, because the shared one would send
        // GoodsBean back here.
        val bean = Gson().fromJson(json,GoodsBean::class.java)
        // If the list is empty, Gson's parsed images are kept, either an all-object array or the
        // bean's own value when the key was removed.
        if (imgs.size>0){
            bean.images=imgs
        }
        return bean
    }
}
