/*
 * Static helpers for Android device state and resources. They read the last known location, check
 * network and SD card state, and convert between dp, px and sp using display density. Other
 * helpers report screen size as landscape width and height, find a running service by class name,
 * and copy asset or raw resources into the SD card resource directory.
 */
package com.dalroren.game.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.dalroren.game.constant.ApplicationConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class AndroidUtils {

	/**
	 * 获以网络做为定位方式获取当前的经纬度,网络定位比较快,使用GPS比较耗时间,同时也最耗电
	 * 
	 * @param context
	 * @return 经纬度数组
	 */
	public static double[] getLonLat(Context context) {
		double lon = 0, lat = 0;
		Location location = null;
		LocationManager locManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// Network location is preferred; GPS is used only when the network provider is disabled.
		if (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {// 判断是否存在网络定位
			location = locManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} else if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			location = locManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}

		// With no location both values stay 0; otherwise fixed offsets are added to the reported
		// coordinates.
		if (location != null) {
			lon = location.getLongitude() - 0.0025;
			lat = location.getLatitude() + 0.0045;
		}

		return new double[] { lon, lat };
	}
	
	
	@SuppressWarnings("deprecation")
	public static Bitmap getUserImg(Class<?> clazz, int avatar) {
		Bitmap userFaceBit = null;
		InputStream is = clazz
				.getResourceAsStream("/res/drawable/head" + avatar + ".png");
		userFaceBit = BitmapFactory.decodeStream(is);		
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return userFaceBit;
	}

	/**
	 * 网络是否可用
	 * 
	 * @param context
	 * @return 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
		return (netinfo != null && netinfo.isConnected());
	}

	/**
	 * 判断SD卡是否可用
	 * 
	 * @return true : 可用<br>
	 *         false : 不可用
	 * */

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 将dp转化为px
	 * 
	 * @param context
	 * @param dp
	 * @return px, 参数无效时为 -1
	 */
	public static float dpToPx(Context context, float dp) {
		// A null context or a dp of zero or less returns -1; for example, 10 dp at density 2.0
		// gives 20.5, which truncates to 20 px.
		if (context == null || 0 >= dp) {
			return -1.0f;
		}
		final float scale = getDisplayMetrics(context).density;
		return (dp * scale + 0.5f);
	}

	/**
	 * 将px转化为dp
	 * 
	 * @param context
	 * @param px
	 * @return dp, 参数无效时为 -1
	 */
	public static float pxToDp(Context context, float px) {
		if (context == null || 0 >= px) {
			return -1.0f;
		}
		final float scale = getDisplayMetrics(context).density;
		// Density 2.0 turns 30 px into 15.5.
		return (px / scale + 0.5f);
	}

	/**
	 * Convert pixel to sp
	 * 
	 * @param px
	 * @param textScale
	 * @return sp
	 */
	public static float pxToSp(float px, float textScale) {
		// The added 0.5 rounds when the caller truncates: 29 px at scale 2 gives 15.0.
		return (px / textScale + 0.5f);
	}

	/**
	 * Convert sp to pixel
	 * 
	 * @param sp
	 * @param textScale
	 * @return px
	 */
	public static float spToPx(float sp, float textScale) {
		return (sp * textScale + 0.5f);
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		return context == null ? null : context.getResources()
				.getDisplayMetrics();
	}

	/**
	 * 获的屏的宽高
	 * 
	 * @param context
	 * @return 宽 高 int 数组
	 */
	public static int[] getScreenWidthHeight(Context context) {
		if (context == null) {
			return null;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// Width and height are swapped so width is the larger value: 1080×1920 becomes [1920,
		// 1080].
		if (width < height) {
			width = dm.heightPixels;
			height = dm.widthPixels;
		}
		return new int[] { width, height };
	}

	/**
	 * 查询某个服务是否在运行
	 * 
	 * @param context
	 * @param serviceName
	 * @return isRunning
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean serviceRunning = false;
		String className;

		// An empty name returns false; names are compared with each running service's full class
		// name.
		if (!StringUtils.isEmpty(serviceName)) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> services = am
					.getRunningServices(Integer.MAX_VALUE);
			for (ActivityManager.RunningServiceInfo info : services) {
				className = info.service.getClassName();
				if (serviceName.equals(className)) {
					serviceRunning = true;
					break;
				}
			}
		}

		return serviceRunning;
	}

	public static boolean copyFileFromAssetToSdcard(Context context, String name) {
		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = assetManager.open(name);
			// The target is the SD card resource directory plus the asset name, and an existing
			// file is overwritten.
			out = new FileOutputStream(ApplicationConstant.SDCARD_RES + name);

			byte[] buffer = new byte[1024];
			int len;
			while (true) {
				len = in.read(buffer);
				if (len == -1) {
					break;
				}
				out.write(buffer, 0, len);
			}
			// True only after the whole stream is copied; any exception is logged and gives false,
			// and both streams are closed in finally.
			return true;
		} catch (Exception e) {
			ZDLog.e(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}
	
	
	public static boolean copyFileFromRawToSdcard(Context context, int resId, String name) {
		InputStream is = null;
		FileOutputStream os = null;	
		try {
			Resources res = context.getResources();
			is = res.openRawResource(resId);
			// Same copy as the asset version, reading from a raw resource id instead of an asset
			// name.
			os = new FileOutputStream(ApplicationConstant.SDCARD_RES + name);
			
			byte[] buffer = new byte[1024];
            int count = 0;   
            while((count = is.read(buffer)) != -1){   
                 os.write(buffer, 0, count);   
            }
            return true;
		} catch (Exception e) {
			ZDLog.e(e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/** 判断所制定的资源是否在sdcard中 */
	public static boolean isFileOnSdcard(String name) {
		// As a side effect, the resource directory is created if it is missing.
		try {
			// Create directory
			File file = new File(ApplicationConstant.SDCARD_RES);
			if (!file.exists()) {
				file.mkdirs();
			}
			// get File and make sure it exist or not
			file = new File(ApplicationConstant.SDCARD_RES + name);
			return file.exists();
		} catch (Exception e) {
			ZDLog.e(e);
		}
		return false;
	}	
}
