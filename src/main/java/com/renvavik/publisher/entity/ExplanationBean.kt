/*
 * Holds a fixed title and multi-line notice text; both are read-only constants.
 */
package com.renvavik.publisher.entity

class ExplanationBean {


    val title: String = "发布须知"

    val desc = "以下情况将根据情节严重程度采取封号,扣除积分或警告处理:\n" +
            "1.发布色情,淫秽,政治等违反国家法律法规的内容;\n" +
            "2.禁止推销,刷单,拉人头;\n" +
            "3.招聘,租房,二手必须发布到指定板块,不得发入随便聊等无关模块;\n\n" +
            " 如果需要帮助,欢迎点击右上角联系我们的客服。"


}
