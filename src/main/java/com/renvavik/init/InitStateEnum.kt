/*
 * The stages of an initialization run, as held in InitProcessor's state LiveData.
 */
package com.renvavik.init

enum class InitStateEnum {
    INIT,
    RUNNING,
    FINISH
}
