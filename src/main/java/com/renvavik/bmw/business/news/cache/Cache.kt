/*
 * Holds the most recently supplied list of AdBean items in one shared instance, which is created
 * on the first call to get().
 */
package com.renvavik.bmw.business.news.cache

import com.renvavik.bmw.entity.AdBean

class Cache private constructor() {
    companion object {
        //单例静态实例
        private var instance: Cache? = null
            private set
            get() {
                if (field == null) field = Cache()
                return field
            }

        fun get(): Cache = instance!!
    }

    var adsCache = arrayListOf<AdBean>()


    fun addAdBeans(list: ArrayList<AdBean>) {
        adsCache.let {
            // Replaces the old contents rather than appending to them.
            it.clear()
            it.addAll(list)
        }
    }

    fun size(): Int {
        return adsCache?.size ?: 0
    }

    fun getAdBean(index: Int): AdBean? {
        // Out-of-range indexes give null, so with three ads, index 3 or -1 returns null.
        if ((index >= 0) && (index < adsCache.size)) {
            return adsCache[index]
        }
        return null
    }
}
