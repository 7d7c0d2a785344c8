/*
 * Field-less class; an instance carries no data beyond its type.
 */
package com.renvavik.bmw.event;

public class RefreshPositionEvent {
}
