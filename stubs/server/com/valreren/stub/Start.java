package com.valreren.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valreren.psp.bean.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stands in for the device when the app is started here (README "Start": mvn -q test -Dtest=Start).
 * It does the host's part only: starts the PSP stand-in on loopback and points
 * Constants.SERVER_URL at it, launches the manifest's launcher activity under Robolectric, starts
 * each activity that one asks for in turn, lets each run a few seconds, and writes a PNG of each
 * screen to target/start-N-Name.png. Not a test: the name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		PspServer server = PspServer.start();
		Constants.SERVER_URL = server.url();
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			for (int n = 1; intent != null; n++) {
				Activity screen = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
				for (int i = 0; i < 35; i++) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				}
				File png = new File("target", "start-" + n + "-" + screen.getClass().getSimpleName() + ".png");
				write(screen.getWindow().getDecorView(), png);
				System.out.println("Start: " + screen.getClass().getName() + " → " + png);
				intent = shadowOf(screen).getNextStartedActivity();
			}
		} finally {
			server.stop();
		}
	}

	private static void write(View view, File png) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		OutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
