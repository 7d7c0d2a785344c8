/*
 * Callback that receives the value an IObservable passes to Notify.
 */
package com.media.mediasdk.core;

public interface IObserver<Type> {
	public void onCall(Type type);
}
