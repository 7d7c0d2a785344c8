/*
 * Keeps an ordered list of observers that is created on the first add and dropped by Clear. Notify
 * calls each observer in insertion order with the value it is given.
 */
package com.media.mediasdk.core;

import java.util.ArrayList;

public class Observable<Type> implements IObservable<Type> {
    /**
     * Stays null until the first non-null add; duplicates are accepted, so an observer added twice
     * is called twice.
     */
    private ArrayList<IObserver<Type>> _observerList = null;

    public boolean AddObserver(IObserver<Type> observer) {
        boolean ret = false;
        if (observer != null) {
            if (_observerList == null) {
                _observerList = new ArrayList<IObserver<Type>>();
            }
            ret = _observerList.add(observer);
        }
        return ret;
    }

    public boolean RemoveObserver(IObserver<Type> observer) {
        boolean ret = false;
        // Removes only the first matching entry, so a duplicate stays registered; a null or
        // unknown observer returns false.
        if (_observerList != null && observer != null &&
                _observerList.contains(observer)) {
            ret = _observerList.remove(observer);
        }
        return ret;
    }

    public void Clear() {
        if (_observerList != null) {
            _observerList.clear();
            _observerList = null;
        }
    }

    public void Notify(Type type) {
        if (_observerList != null) {
            // Observers must not add or remove observers inside onCall, because changing the list
            // during this loop makes the iterator throw ConcurrentModificationException.
            for (IObserver<Type> obser : _observerList) {
                obser.onCall(type);
            }
        }
    }
}
