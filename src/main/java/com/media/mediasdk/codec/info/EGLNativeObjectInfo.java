/*
 * Pairs a native rendering target (SurfaceHolder, Surface or SurfaceTexture) with an integer tag
 * naming its kind. Callers can use IsValid to check that the object and the tag agree before using
 * them.
 */
package com.media.mediasdk.codec.info;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.media.mediasdk.codec.common.MediaObject;

public class EGLNativeObjectInfo extends MediaObject
{
	public final static int _ObjectType_Unknown=0;
	public final static int _ObjectType_SurfaceHolder=1;
	public final static int _ObjectType_Surface=2;
	public final static int _ObjectType_SurfaceTexture=3;
	public Object  object;
	public int     type;
	public EGLNativeObjectInfo()
	{
		this(null,_ObjectType_Unknown);		
	}
	public EGLNativeObjectInfo(Object object,int type)
	{
		super(11);
		this.object=object;
		this.type=type;		
	}
	public void ReSet()
	{
		object=null;
		type=_ObjectType_Unknown;	
	}
	/**
	 * Returns true only when object is non-null and its runtime class matches type. For example, a
	 * Surface tagged _ObjectType_Surface passes, but the same Surface tagged
	 * _ObjectType_SurfaceTexture or _ObjectType_Unknown fails. The while loop runs at most once
	 * and acts as a block that can be left with break.
	 */
	public boolean IsValid()
	{
		boolean ret=false;
		while(null!=object)
		{
			if(object instanceof SurfaceHolder&&_ObjectType_SurfaceHolder==type)
			{
				ret=true;
				break;				
			}
			if(object instanceof Surface&&_ObjectType_Surface==type)
			{
				ret=true;
				break;				
			}
			if(object instanceof SurfaceTexture&&_ObjectType_SurfaceTexture==type)
			{
				ret=true;
				break;				
			}
			break;
		}
		return ret;
	}	
}
