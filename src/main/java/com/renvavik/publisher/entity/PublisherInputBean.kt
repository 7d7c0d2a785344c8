package com.renvavik.publisher.entity

class PublisherInputBean {
    var id: String = ""
    var title: String = ""
    var inputKey: String = ""
    var inputHint: String = ""
    var endType: InputType = InputType.TYPE_END_EMPTY
    var inputEnd: String = ""
    @get:JvmName("isMustValue") var isMust: Boolean = false
    fun isMust(): Boolean = isMust
    var showDivider: Boolean = true
    /**
     * This has no initializer, so every constructor must assign it. The constructors without an
     * inputType parameter use "text".
     */
    var inputType: String
    var inputValue: String=""

    /** The form lists' form (Extends.kt): unit is the trailing text, keyBoard the input type, contentText the value shown. */
    constructor(id: String, title: String, inputKey: String, input: String, endType: InputType, unit: String = "",
                required: Boolean = false, nextLine: Boolean = false, keyBoard: String = "text", contentText: String? = "")
            : this(id, title, inputKey, input, endType, unit, required, contentText ?: "", nextLine, keyBoard)

    constructor(
        id: String,
        title: String,
        inputKey: String,
        input: String,
        endType: InputType,
        inputEnd: String,
        isMust: Boolean,
        inputValue: String,
        showDivider: Boolean
    ) {
        this.inputType = "text"
        this.id = id
        this.title = title
        this.inputKey = inputKey
        this.inputHint = input
        this.endType = endType
        this.inputEnd = inputEnd
        this.isMust = isMust
        this.inputValue = inputValue
        this.showDivider = showDivider
    }

    constructor(
        id: String,
        title: String,
        inputKey: String,
        input: String,
        endType: InputType,
        inputEnd: String,
        isMust: Boolean,
        inputValue: String,
        showDivider: Boolean,
        inputType: String
    ) {
        this.inputType = "text"
        this.id = id
        this.title = title
        this.inputKey = inputKey
        this.inputHint = input
        this.endType = endType
        this.inputEnd = inputEnd
        this.isMust = isMust
        this.inputValue = inputValue
        this.showDivider = showDivider
        // The caller's value replaces the "text" set at the top of this constructor.
        this.inputType = inputType
    }

    constructor(
        id: String,
        title: String,
        inputKey: String,
        input: String,
        endType: InputType,
        inputEnd: String,
        isMust: Boolean,
        showDivider: Boolean
    ) {
        this.inputType = "text"
        this.id = id
        this.title = title
        this.inputKey = inputKey
        this.inputHint = input
        this.endType = endType
        this.inputEnd = inputEnd
        this.isMust = isMust
        // inputValue is not set here and keeps its "" default, so the field starts blank.
        this.showDivider = showDivider
    }

    /**
     * This omits id, inputKey, inputValue and inputType. The input= label shows inputHint.
     */
    override fun toString(): String {
        return "PublisherInputBean(title='$title', input='$inputHint', endType=$endType, inputEnd='$inputEnd', isMust=$isMust, showDivider=$showDivider)"
    }
}
