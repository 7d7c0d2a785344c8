/*
 * A callback that InitManager invokes on each registered listener once initialization has
 * finished.
 */
package com.renvavik.init

interface IInitListener {

    fun onInitFinish()

}
