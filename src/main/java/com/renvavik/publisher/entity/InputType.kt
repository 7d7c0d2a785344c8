/*
 * Enumerates eleven input kinds, from pictures and text to location and selection.
 */
package com.renvavik.publisher.entity

enum class InputType {
    TYPE_ADD_PIC, TYPE_END_PIC, TYPE_END_TEXT, TYPE_END_EMPTY,TYPE_ADD_TEXT,
    TYPE_CHECK_BOX, TYPE_CUSTOM_SELECT,
    TYPE_LOCATION,
    TYPE_MULTI_SELECT,
    TYPE_TAG_SELECT,
    TYPE_ADD_RESULT
}
