/*
 * Shared constants for the UI layer: screen size overrides, layout sizes, result and flash codes,
 * menu item ids, intent and request keys, and a permission list.
 */
package com.media.mediasdk.UI;

import android.Manifest;

public class UIConst {

	/**
	 * Mutable at runtime, unlike the constants below; a value of 0 leaves the default size in
	 * place.
	 */
	public  static int _nScreenWidth=0; //0 表示默认 其他数字代表 宽
	public  static int _nScreenHeight=0; //0 表示默认 其他数字代表 高
	
	public  static final int Margins=10;
	public  static final int Margins_Zero=0;
	public  static final int Btn_Width=150;
	public  static final int Btn_Height=80;
	public  static final int Oval_Radius=100;
	
	public  static final int _Result_Fail=0;
	public  static final int _Result_OK=1;
	
	public  static final int _FLASH_OPTIONS_AUTO = 0;         // auto
	public  static final int _FLASH_OPTIONS_OFF = 1;          // off
	public  static final int _FLASH_OPTIONS_ON = 2;          // on
	
	public  static final int _PermissionCheck=100;
	
	/**
	 * Menu ids restart from 0 in each group, so a value only identifies an item together with its
	 * menu; _Menu_Camera and _Menu_Photo_ratio are both 0.
	 */
	public  static final int _Menu_Camera=0;
	public  static final int _Menu_Photo=1;
	public  static final int _Menu_FileEdit=2;
	public  static final int _Menu_PushData=3;
	public  static final int _Menu_Play=4;
	public  static final int _Menu_WaterMark=5;
	public  static final int _Menu_RecordVideo=6;
	public  static final int _Menu_RecordAudio=7;
	public  static final int _Menu_FileCodec=8;

	public  static final int _Menu_FileEdit_Recorder=0;
	public  static final int _Menu_FileEdit_Cut=1;

	public  static final int _Menu_WaterMark_Photo=0;
	public  static final int _Menu_WaterMark_Video=1;
	public  static final int _Menu_WaterMark_GIF=2;

	public  static final int _Menu_Play_Pause=5;
	
	/**
	 * Camera actions are numbered 1 to 4 rather than from 0.
	 */
	public  static final int _Menu_Camera_Setting=4;
	public  static final int _Menu_Camera_Start=1;	
	public  static final int _Menu_Camera_Stop=2;
	public  static final int _Menu_Camera_Switch=3;
	/**
	 * Intent extra key under which a media file path is passed.
	 */
	public  static final String _Intent_Extra_MediaFilePath = "MediaFilePath";

	public  static final int _Menu_Photo_ratio=0;
	public  static final int _Menu_Photo_Flash=1;	
	public  static final int _Menu_Photo_SwitchCamera=2;
	public  static final int _Menu_Photo_TakePicture=3;
	
	public  static final int _Menu_FileCodec_GIF=0;


    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
	/**
	 * Permissions grouped for one request, paired with the granted and denied result codes above.
	 */
	public static final String[] PERMISSIONS = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.MODIFY_AUDIO_SETTINGS,
			Manifest.permission.MODIFY_PHONE_STATE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS,
			Manifest.permission.INTERNET,
			Manifest.permission.SYSTEM_ALERT_WINDOW,
			Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
			Manifest.permission.ACCESS_NETWORK_STATE
	};

	// 系统权限管理页面的参数
	public static final String PACKAGE_URL_SCHEME = "package:";
	/**
	 * The three request codes 0, 1 and 2 are distinct so their results can be told apart.
	 */
	public static final int PERMISSION_REQUEST_CODE = 0;
	/**
	 * Key for passing a permission list as an extra.
	 */
	public static final String EXTRA_PERMISSIONS = "extra_permission";
	public static final int PERMISSION_REQUEST_CODE_OPEN_DIRECTORY = 1;
	public static final int PERMISSION_REQUEST_CODE_FILE_CHOOSER = 2;


}
