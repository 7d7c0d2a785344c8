package com.renvavik.publisher.entity.event;

/**
 * @类名称 RefreshCircleEvent
 */
public class RefreshCircleEvent {
}
