package com.renvavik.common.fresco.size;

/**
 * size 提供者
 *
 */

public interface ISizeProvider {
    /**
     * @return 返回需要设置的图片的宽度
     */
    int getWidth();

    /**
     * @return 返回需要设置的图片的高度
     */
    int getHeight();
}
