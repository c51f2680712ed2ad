/*
 * Lets shared code get a Context and Handler from an activity or fragment.
 */
package com.valreren.psp.activity.base;

import android.content.Context;
import android.os.Handler;

public interface BaseActivityInterface {
	public Context getContext();

	public Handler getHandler();

}
