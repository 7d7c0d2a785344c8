/*
 * Measures elapsed milliseconds since construction or the last Reset, using the monotonic
 * System.nanoTime clock.
 */
package com.media.mediasdk.common;

public class TimeUtil {
	private long _time_ms;
	public TimeUtil(){
		_time_ms=0;
		Reset();
	}
	public void Reset(){
		_time_ms=System.nanoTime()/1000/1000;
	}
	public long GetCurrentTime_MS(){
		return System.nanoTime()/1000/1000-_time_ms;
	}
}
