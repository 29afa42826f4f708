/*
 * Launches the app against the booking server and waits for it to settle. It prints the class of
 * the screen reached and the text of each visible TextView under its decor view, then renders that
 * view into target/screen.png. The server is stopped in finally, so a failed launch still stops
 * it.
 */
package com.qualerel.specialflight;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import bookingserver.BookingServer;

/**
 * Starts the app (README): the launcher entry against the replacement server, then prints the
 * screen it came to and writes it to target/screen.png.
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		BookingServer server = AppDriver.startServer();
		try {
			Activity screen = AppDriver.launch();
			// A fixed half-second pause plus an await on an always-true condition give background
			// work time to run before the screen is read.
			Thread.sleep(500);
			AppDriver.await(() -> true);
			System.out.println("Screen: " + screen.getClass().getName());
			print(screen.getWindow().getDecorView());
			View root = screen.getWindow().getDecorView();
			// Native graphics mode makes the bitmap hold real pixels. A decor view with zero width
			// or height would make createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Picture: target/screen.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * A depth-first walk: a hidden view is skipped together with all its children, and empty texts
	 * print nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
