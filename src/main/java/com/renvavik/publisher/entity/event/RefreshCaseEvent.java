package com.renvavik.publisher.entity.event;

/**
 * @类名称 RefreshCaseEvent
 * @类描述 发布案例成功刷新事件
 */
public class RefreshCaseEvent {
}
