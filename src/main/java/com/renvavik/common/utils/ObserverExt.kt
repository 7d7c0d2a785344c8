/*
 * Subscribes with two callbacks and checks each emitted Result first. Code 4003 makes the logout
 * provider fetched through ARouter call relogin(true), and the item still reaches onNext
 * afterwards; errors pass straight to onError.
 */
package com.renvavik.common.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.renvavik.common.entity.Result
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

inline fun <T> Observable<T>.subscribeExt(
    crossinline onNext: (result: T & Any) -> Unit,
        crossinline onError: (Throwable) -> Unit): Disposable {
 return subscribe({
   if (it is Result<*> && it.result == 4003) {
     (ARouter.getInstance().build("/account/logout").navigation() as LoginProvider).relogin(true);
   }
      onNext(it!!)
  }, {
        onError(it)
  })

}
