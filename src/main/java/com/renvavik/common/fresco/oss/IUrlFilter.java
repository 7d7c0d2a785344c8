/*
 * Rewrites image URIs, optionally for an expected width and height.
 */
package com.renvavik.common.fresco.oss;

/**
 * 图片过滤拦截器
 *
 */

public interface IUrlFilter {
    String filter(String uri, int expectedW, int expectedH);

    String filter(String uri);

    boolean canFilter(String uri);
}
