package com.media.mediasdk.common;

import com.media.mediasdk.common.log.AVLog;

import java.util.concurrent.Semaphore;

/**
 * A semaphore that run releases once lets Stop block until RunThread has returned.
 */
public class AVThread extends Thread{
	public interface Thread_UI{
		public void RunThread(long id,String name);//线程执行
		public void Msg_Start(long id,String name);//线程执行起始消息
		public void Msg_Stop(long id,String name);//线程执行终止消息
	}
	private Thread_UI _ui;//外部线程
	private Semaphore _semaphore;
	private String _name;
	private static final String TAG="AVThread";
	public AVThread(Thread_UI ui,String name){
		_ui=ui;
		_name=name;
		_semaphore=null;
	}
	/**
	 * Only starts when no semaphore exists. A Thread can be started once, so Start must not follow
	 * Stop.
	 */
	public void Start(){
		AVLog.INFO(TAG,(null==_name?"":_name)+" Start");
		if(null==_semaphore){
			_semaphore=new Semaphore(0);
			start();
		}
	}
	public void Stop(){
		if(null!=_semaphore){			
			try{
				AVLog.INFO(TAG,(null==_name?"":_name)+" Wait to Stop");
				// Blocks until run releases the permit. An interrupt is kept, and the wait goes
				// on.
				_semaphore.acquire();
			} catch (InterruptedException e) {								
				_semaphore.acquireUninterruptibly();
				Thread.currentThread().interrupt();
			}
		    _semaphore.release();
		    _semaphore=null;		    
		    AVLog.INFO(TAG,(null==_name?"":_name)+" Stop");
		}
	}
	@Override
	public void run(){
		AVLog.INFO(TAG,(null==_name?"":_name)+" thread begin");
		long threadID=Thread.currentThread().getId();
		// Msg_Start is sent before RunThread, and Msg_Stop after the permit is released.
		Semaphore semaphore=_semaphore;
		if(null!=_ui)_ui.Msg_Start(threadID,_name);
		if(null!=_ui)_ui.RunThread(threadID, _name);
		// Releasing the permit here lets a waiting Stop continue.
		if(null!=semaphore)semaphore.release();
		if(null!=_ui)_ui.Msg_Stop(threadID,_name);
		AVLog.INFO(TAG,(null==_name?"":_name)+" thread end");
	}
}
