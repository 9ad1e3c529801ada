/*
 * Appends a line to a fixed file at the root of external storage, but only while the DEBUG
 * constant is true; with it false, writeLog does nothing.
 */
package com.dalroren.game.platform.googleplay;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tool {

	private static final boolean DEBUG = false;
	private static final String FILE_NAME = "GooglePlayBilling.txt";
	
	public static void writeLog(String str){
		if(DEBUG){
			writeLog(FILE_NAME, str, true);
		}
	}
	
	private static void writeLog(String fileName,String str,boolean append){
		FileOutputStream fos = null;
		try {
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			File f = new File(sdcardPath+File.separator+fileName);
			fos = new FileOutputStream(f,append);
			// Each entry ends with CR LF so appended entries stay on separate lines.
			str += "\r\n";
			fos.write(str.getBytes());
			fos.flush();
		} catch (Exception e) {
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
