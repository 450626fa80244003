/*
 * Reports whether a service with the given fully qualified class name appears in the
 * running-services list from ActivityManager, stopping at the first match.
 */
package com.torteren.guan.jia.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class ClockServiceUtil {

	/**
	 * 检查服务是否运行
	 * @param className 服务的完整类名
	 */
	public static boolean isRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 1000 entries are returned; on newer Android versions this call lists only the
		// calling app's own services.
		List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(1000);
		boolean isRunning = false;
		Iterator<ActivityManager.RunningServiceInfo> iterator = runningServices.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningServiceInfo serviceInfo = iterator.next();
			if (className.equals(serviceInfo.service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
