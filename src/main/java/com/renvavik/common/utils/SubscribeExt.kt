package com.renvavik.common.utils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/*
 * Top-level forms of Observable.subscribeExt (ObserverExt.kt): subscribeExt(observable, next, error),
 * with the same re-login on result 4003. Callers name the two callbacks in three ways
 * (onNext/onError, success/failure, onSuccess/onError), so each naming has its own function; those
 * two let their callbacks return any value, which keeps their signatures apart, and a call without
 * names takes the first.
 */

fun <T> subscribeExt(
    observable: Observable<T>,
    onNext: (result: T) -> Unit,
    onError: (Throwable) -> Unit
): Disposable = observable.subscribeExt({ onNext(it) }, { onError(it) })

@JvmName("subscribeExtSuccess")
fun <T, R> subscribeExt(
    observable: Observable<T>,
    success: (result: T) -> R,
    failure: (Throwable) -> Unit
): Disposable = observable.subscribeExt({ success(it) }, { failure(it) })

@JvmName("subscribeExtOnSuccess")
fun <T, R, E> subscribeExt(
    observable: Observable<T>,
    onSuccess: (result: T) -> R,
    onError: (Throwable) -> E
): Disposable = observable.subscribeExt({ onSuccess(it) }, { onError(it) })
