/*
 * Writes bytes to a file under external storage and provides static helpers for file names,
 * whole-file reads and size text. Call init with a path relative to storage, then WriteData, then
 * close. Calling init again closes the previous stream first. Write and close errors are printed
 * and swallowed, so callers get no failure signal.
 */
package com.media.mediasdk.common;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SimpleFile {
    /**
     * Stays null when storage is missing, which makes init do nothing.
     */
    private String _sdPath=null;
    private String _filePath=null;
    private FileOutputStream _outputStream=null;
    public SimpleFile() {
        File dir=Environment.getExternalStorageDirectory();
        if(null!=dir&&dir.exists())_sdPath=dir.getAbsolutePath();
    }
    
    /**
     * Builds the storage root plus filePath, adding a slash if absent. It then deletes any
     * existing file or creates missing parent directories, but opens nothing.
     */
    public static String GetFilePath(String filePath){
    	String sdPath=null;
    	File dir=Environment.getExternalStorageDirectory();
    	if(null!=dir&&dir.exists())sdPath=dir.getAbsolutePath();
    	String fullPath=sdPath+(filePath.startsWith("/")?filePath:("/"+filePath));
    	File file=new File(fullPath);
        if(file.exists()){
        	file.delete();
        }else{
        	File dstDir=new File(file.getParent());
        	if(!dstDir.exists())dstDir.mkdirs();
        }    
        return fullPath;
    }

    public void init(String filePath) {
    	// Clearing the state first means that a skipped or failed init leaves no stream open, so
    	// later WriteData calls do nothing.
    	close();
    	_filePath=null;
        _outputStream=null;
        if(null==_sdPath||null==filePath)return;
        _filePath=_sdPath+(filePath.startsWith("/")?filePath:("/"+filePath));
        File file=new File(_filePath);
        if(file.exists()){
        	file.delete();
        }else{
        	File dstDir=new File(file.getParent());
        	if(!dstDir.exists())dstDir.mkdirs();
        	file=new File(_filePath);
        }    
        try {
			_outputStream=new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			_outputStream=null;
		}
    }

    /**
     * Ignored when no stream is open.
     */
    public void WriteData(byte[] b,int offset,int len){
    	try {
    		if(null!=_outputStream)_outputStream.write(b,offset,len);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	public void close(){
		if(null!=_outputStream){
			try {
				_outputStream.flush();
				_outputStream.close();
				_outputStream=null;
			} catch (IOException e) {
				e.printStackTrace();
			}							
		}
	}
	/**
	 * "a.mp4" gives "mp4"; with no dot or a trailing dot, as in "a" or "a.", the input comes back
	 * unchanged.
	 */
	public static String getExtensionName(String filename) {  
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
	/**
	 * "/x/y/clip.mp4" gives start 5, end 9 and "clip"; the result is null when no dot follows the
	 * last separator, as with "a.b/c".
	 */
	public static String getFileNameNoExNoPath(String filename){
		String ret=null;
		if ((filename != null) && (filename.length() > 0)) {
			int start=0;
			int end=filename.length()-1;
			int dot = filename.lastIndexOf(File.separator);
            if(-1!=dot)start=dot+1;
            dot = filename.lastIndexOf('.');
            if(-1!=dot)end=dot;
            if(start>=0&&end>0&&dot>start){
            	ret=filename.substring(start,end);
            }
        }
        return ret;
	}
	/**
	 * "a.b.mp4" gives "a.b"; without a dot the input is returned.
	 */
	public static String getFileNameNoEx(String filename) {  
        if ((filename != null) && (filename.length() > 0)) {  
            int dot = filename.lastIndexOf('.');  
            if ((dot >-1) && (dot < (filename.length()))) {  
                return filename.substring(0, dot);  
            }  
        }  
        return filename;  
    }
	
	/**
	 * Reads the whole file in 1 KB chunks; any IOException, including a missing file, yields null.
	 */
	public static byte[] readStream(String url) { 
		InputStream inStream=null;
		ByteArrayOutputStream outSteam=null;
        try { 
            byte[] buffer = new byte[1024]; 
            int len = -1; 
            inStream = new FileInputStream(url);
            outSteam = new ByteArrayOutputStream(); 
            while ((len = inStream.read(buffer)) != -1) { 
                outSteam.write(buffer, 0, len);
            } 
            return outSteam.toByteArray();
        } 
        catch (IOException e) {
        } 
        finally{
        	try{
        		if(null!=inStream)inStream.close();
        	}catch(IOException e){
        	}
        	try{
        		if(null!=outSteam)outSteam.close();
        	}catch(IOException e){
        	}
        } 
        return null;
    }
	
	private static final double KB=1024;
    private static final double MB=1024*KB;
    private static final double GB=1024*MB;
    /**
     * Formats with one decimal in binary units: 512 gives "512B", and 1536 gives 1536/1024 =
     * "1.5KB". The default locale sets the decimal mark.
     */
    public static String showFileSize(long size){
        String sizeString=null;
        if (size<KB){
            sizeString=size+"B";
        }
        else if (size<MB){
            sizeString=String.format("%.1f", size/KB)+"KB";
        }
        else if (size<GB){
            sizeString=String.format("%.1f", size/MB)+"MB";
        }
        else{
            sizeString=String.format("%.1f", size/GB)+"GB";
        }
        return sizeString;
    }
}
