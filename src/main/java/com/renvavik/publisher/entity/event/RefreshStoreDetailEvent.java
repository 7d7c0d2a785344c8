package com.renvavik.publisher.entity.event;

/**
 * @类名称 RefreshStoreDetailEvent
 */
public class RefreshStoreDetailEvent {
}
