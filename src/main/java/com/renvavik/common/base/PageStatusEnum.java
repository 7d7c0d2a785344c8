package com.renvavik.common.base;

/**
 *
 * Title: 页面状态枚举类
 */
public enum PageStatusEnum {
    /**
     * 等待状态，仅仅是展示loading
     */
    LOADING,

    //请求状态
    /**
     * 错误状态，可能有默认的提示，也可能从服务器拉到对应的提示信息
     */
    ERROR,
    /**
     * 数据为空，可能有默认的提示，也可能从服务器拉到对应的提示消息
     */
    EMPTY,
    /**
     * 请求成功，展示对应的内容，没有其他提示信息
     */
    CONTENT,
    /**
     * The semicolon closes the constant list so members can follow.
     */
    ;
}
