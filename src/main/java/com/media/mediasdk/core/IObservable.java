/*
 * Contract for a subject that keeps observers and passes one value of Type to each of them on
 * Notify.
 */
package com.media.mediasdk.core;

public interface IObservable<Type> {
	public boolean AddObserver(IObserver<Type> observer);
	public boolean RemoveObserver(IObserver<Type> observer);
	public void Clear();
	public void Notify(Type type);
}
