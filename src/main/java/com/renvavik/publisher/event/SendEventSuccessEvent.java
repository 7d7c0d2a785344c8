package com.renvavik.publisher.event;

/**
 * @类名称 SendEventSuccessEvent
 * @类描述 发布的活动访问成功后刷新列表
 */
public class SendEventSuccessEvent {
}
