/*
 * Mutable width and height pair, with public fields and no validation.
 */
package com.renvavik.common.fresco.size;

public class Size {
    public int width;
    public int height;
}
