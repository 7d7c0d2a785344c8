/*
 * Keeps one FIFO queue of objects for each non-negative int key; put creates a key's queue on
 * first use, and poll returns that queue's oldest object or null.
 */
package com.media.mediasdk.core.media.store;

import android.util.SparseArray;

import java.util.concurrent.LinkedBlockingQueue;

class Recycler<T>
{
    private SparseArray<LinkedBlockingQueue<T>> datas;

    public  Recycler()
    {
        datas = new SparseArray<>();
    }

    public void put(int key, T obj)
    {
        do
        {
            // Negative keys are ignored by put and make poll return null.
            if(key < 0)
                break;
            if(datas.indexOfKey(key) < 0)
                datas.append(key, new LinkedBlockingQueue<T>());
            LinkedBlockingQueue<T> queue = datas.get(key);
            queue.add(obj);
        }while(false);
    }

    public T poll(int key)
    {
        T data = null;
        do
        {
            if(key < 0)
                break;

            if(datas.indexOfKey(key) < 0)
                break;

            data = datas.get(key).poll();
        }while(false);
        return data;
    }

    public void clear()
    {
        datas.clear();
    }
}
