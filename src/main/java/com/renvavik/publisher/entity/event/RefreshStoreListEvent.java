package com.renvavik.publisher.entity.event;

/**
 * @类名称 RefreshStoreListEvent
 * @类描述 店铺列表更新事件
 */
public class RefreshStoreListEvent {
}
