package com.renvavik.bmw.event

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Collections
import java.util.LinkedHashMap

/*
*  该类用来解析处理内部跳转，仅仅适用于本APP---比如push消息，banner的广告的跳转
*
* */
object InteriorRouter {
    /*
    *  内跳，跳转路由，本APP  bmw://  这个是写死的形式 所有内部内跳地址都以 bmw:// 为开头
    *
    * */
    var BMW_SCHEMA = "bmw://"
        private set
    /*
    * 　跳转页面类型在参数map中的key
    * */
    var PAGE_NAME = "type"
        private set
    /*
    * 解析Url 获得type中的类型
    * @return--如果不是内跳链接，则直接返回web，否则返回type参数的值，没有则为null
    * */
    fun parseUrlType(link: String): String? {
        /*
        * 如果不是以bmw:// 开头，则表示的是网页链接 直接返回web
        * */
        if (!link.startsWith(BMW_SCHEMA)) {
            return "web"
        }
        val uri = Uri.parse(link)
        val map = splitQueryParametersDecode(uri)
        return map[PAGE_NAME]
    }
    /*
      链接检查
      */
    fun checkLink(link: String, title: String) {
        if (link.isEmpty()) {
            return
        }
        /**
         * 处理站外的链接为网页
         */
        if (!link.startsWith(BMW_SCHEMA)) {
            RouteBase.toWebView(link, title)
            return
        }
        val uri = Uri.parse(link)
        println(uri.toString())
        val items = splitQueryParametersDecode(uri)
        var type = items[PAGE_NAME]
        val paras = Bundle()
        // Every decoded pair, including type itself, goes into the bundle, so cases that pass the
        // whole bundle on, such as the article case, forward all link parameters.
        for (entry in items.entries) {
            val key = entry.key
            val value = entry.value
            paras.putString(key, value)
        }

        // The bundle is built before this check, so a link with no type is parsed fully but leads
        // nowhere.
        if (type == null) { //如果链接中没有配置类型
            return
        }
        when (type) {
            "link" -> {//网页   参数字段 id 对应值为跳转到的url
                // Here the id value is the page URL, already URL-decoded; a link without id does
                // nothing.
                val url = items["id"]
                if (url != null) {
                    RouteBase.toWebView(url, title)
                }
            }
            "artical" -> {//文章   参数全部传给文章详情
                RouteBase.toNewsDetail(paras)
            }
            "bus" -> { //公交
                RouteBase.toBusPage()
            }
            "coach" -> { //驾校
                RouteBase.toCoachPage()
            }
            "shop" -> {   //店铺，参数  id  商店id
                val id = items["id"]
                if (id != null) {
                    RouteBase.toHouseSellDetailPage("store", id)
                }

            }
            "shopList" -> {   //店铺列表
                // Overwrites the copied type value, here "shopList", with "store", so the bundle
                // passed on names the list kind rather than the link's own type.
                paras.putString("type", "store")
                RouteBase.toCommonListPage(paras)
            }
            "idleItemList" -> {   //闲置物品
                RouteBase.toGoodsPage()

            }
            "idleItem" -> {   //闲置物品
                val id = items["id"]
                if (id != null) {
                    RouteBase.toGoodsDetail(id)
                }

            }
            "rentHouseList" -> { //租房
                paras.putString("type", "rent")
                RouteBase.toCommonListPage(paras)

            }
            "rentHouse" -> {  //  参数 id 租房信息Id
                // PARAM_ID holds "id", the same key the other detail cases read directly.
                val id = items[PARAM_ID]
                if (id != null) {
                    RouteBase.toHouseSellDetailPage("rent", id)
                }
            }
            "secondHandCarList" -> {  //二手车列表
                paras.putString("type", "car")
                RouteBase.toCommonListPage(paras)
            }
            "secondHandCar" -> {  //二手车  参数 id，二手车Id
                val id = items["id"]
                if (id != null) {
                    RouteBase.toCarDetailPage(id)
                }
            }
            "secondHandHouseList" -> {  //二手房
                paras.putString("type", "house_sell")
                RouteBase.toCommonListPage(paras)
            }
            "secondHandHouse" -> {  //二手房  参数 id，二手房Id
                val id = items["id"]
                if (id != null) {
                    RouteBase.toHouseSellDetailPage("house_sell", id)
                }
            }
            "workDetail" -> {  // 招聘信息 参数 id 招聘信息id
                val id = items["id"]
                if (id != null) {
                    RouteBase.toRecruitDetail(id)
                }
            }
            "companyHireDetail" -> {  //招聘求职  参数 id 招聘求职信息
                val id = items["id"]
                if (id != null) {
                    RouteBase.toCompanySeekJobMine("recruit_push_company",id)
                }
            }
            else -> {
                println("不支持")
            }
        }
    }

    //拆分查询参数并解码
    private fun splitQueryParametersDecode(rawUri: Uri): Map<String, String> {
        // Splits the still-encoded query so that encoded & or = inside a value cannot break a
        // pair; each part is decoded only after splitting.
        val query = rawUri.encodedQuery
        if (query != null) {
            val paramMap = LinkedHashMap<String, String>()
            var start = 0.toInt()
            do {
                // Each pass takes the segment up to the next & and splits it at the first =, and
                // an = found past the segment counts as none: for "a&b=1", a maps to "" and b maps
                // to "1".
                val next = query.indexOf('&', start)
                val end = if (next == -1) query.length else next

                var separator = query.indexOf('=', start)
                if (separator > end || separator == -1) {
                    separator = end
                }

                val name = query.substring(start, separator)

                // Segments with an empty name, such as "=x" or the gap in "&&", add nothing.
                if (!TextUtils.isEmpty(name)) {
                    val valString: String
                    if (separator == end) {
                        valString = ""
                    } else {
                        valString = query.substring(separator + 1, end)
                    }

                    try {
                        // A repeated name overwrites the earlier value but keeps its first
                        // position, and a pair whose decoding throws is dropped silently.
                        paramMap[URLDecoder.decode(name, "UTF-8")] =
                            URLDecoder.decode(valString, "UTF-8")
                    } catch (ignored: UnsupportedEncodingException) {
                    } catch (ignored: IllegalArgumentException) {
                    }

                }
                // The loop stops once start passes the last character, so a trailing & adds no
                // empty entry.
                start = end + 1
            } while (start < query.length)

            // The result is read-only, and a link without a query gives an empty map.
            return Collections.unmodifiableMap(paramMap)
        }
        return emptyMap()
    }
    //路由 id key 的声明
    var PARAM_ID = "id"
        private set
}
