package com.renvavik.common.fresco.loader;

/**
 * FrescoImageView 默认的加载器
 */
public class DefaultLoader  {
}
