/*
 * Stand-in for the NiftyDialogEffects demo's com.example.dialogdemo.Effectstype (no registry serves
 * it). Written from the app's use: the entrance effect of a NiftyDialogBuilder, as a view animation.
 */
package com.example.dialogdemo;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public enum Effectstype {

	/** The dialog shakes sideways a few times. */
	Shake {
		@Override
		Animation animation(int duration) {
			TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.05f,
					Animation.RELATIVE_TO_SELF, 0.05f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);
			a.setInterpolator(new CycleInterpolator(3));
			a.setDuration(duration);
			return a;
		}
	};

	abstract Animation animation(int duration);
}
