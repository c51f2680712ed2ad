/*
 * Stand-in for xUtils' com.lidroid.xutils.ViewUtils (no registry serves xUtils 2). Written from the
 * app's calls: inject(Activity) fills each @ViewInject field with findViewById of its id.
 */
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	/**
	 * Fills the annotated fields of the activity's class and of its superclasses below Activity,
	 * private ones included. A view missing from the layout leaves its field null.
	 */
	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, activity.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field, e);
				}
			}
		}
	}
}
