package com.renvavik.common;

/**
 * Title: 公共事件
 */
public class CommonEvent {
}
