/*
 * Immutable pairing of a display title with a key string; it has no behaviour of its own.
 */
package com.renvavik.bmw.widget

class BottomDialogBean(val title:String,val key:String)
