/*
 * Makes an activity's window translucent by reflectively calling hidden Activity methods. The
 * public entry point delegates to a private routine that fetches the activity's current options
 * and then invokes the translucent conversion with them.
 */
package com.template.android.github.swipebacklayout;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

public class Utils {
	/**
	 * Makes the activity window translucent through the hidden Activity API.
	 *
	 * @param activity
	 */
	public static void convertActivityToTranslucent(Activity activity) {
		// The conversion is always delegated, with no check of the platform version.
		convertActivityToTranslucentAfterL(activity);
	}

	private static void convertActivityToTranslucentAfterL(Activity activity) {
		try {
			// Reads the activity's launch options so they can be handed to the conversion call
			// below.
			Method getActivityOptions = Activity.class.getDeclaredMethod(
					"getActivityOptions");
			getActivityOptions.setAccessible(true);
			Object options = getActivityOptions.invoke(activity);

			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			// Keeps the last nested class whose simple name contains the listener name.
			for (Class clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
					translucentConversionListenerClazz, ActivityOptions.class);
			method.setAccessible(true);
			// A null listener is passed, so no callback is registered for when the conversion
			// finishes.
			method.invoke(activity, null, options);
		} catch (Throwable t) {
		}
	}
}
