package com.qualerel.specialflight;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.qualerel.specialflight.database.SqliteFlightCity;
import com.qualerel.verybase.util.SystemConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import bookingserver.BookingServer;

/**
 * Drives the app as Android would: the replacement server, the launcher entry, started intents.
 * A test class that extends it gets the replacement server started before each test and
 * stopped after it, with the app's server setting pointed at it.
 */
public abstract class AppDriver {
	protected BookingServer server;

	@Before
	public void startTheServer() throws Exception {
		server = startServer();
	}

	@After
	public void stopTheServer() {
		// Stopped after every test, so each test starts its own server.
		server.stop();
	}

	public static BookingServer startServer() throws Exception {
		// Port 0 lets the server take any free port.
		BookingServer server = new BookingServer(0, new File("stubs/data"));
		server.start();
		// Set after start, so the address carries the real port.
		SystemConfig.setServerAddress(server.getAddress());
		return server;
	}

	/** Runs the main looper until the condition holds (requests answer on worker threads). */
	public static void await(BooleanSupplier condition) {
		// Gives up after 10 s. The main looper is idled before each check so replies posted from
		// workers run.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// A short sleep lets worker threads progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A open(Intent intent) throws Exception {
		Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
		A activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs the work that setup posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The activity that the given one started last, opened; fails when it started none. */
	public static <A extends Activity> A next(Activity from) throws Exception {
		// Each call consumes one started intent, so repeated calls return later ones.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return open(intent);
	}

	/** Launches the app and waits until the search screen's city sync has filled the city table. */
	public static Activity launchSynced() throws Exception {
		Activity screen = launch();
		// More than 10 cities is taken to mean the sync has run.
		await(() -> new SqliteFlightCity(RuntimeEnvironment.getApplication()).getCityList().size() > 10);
		return screen;
	}

	/** Starts the manifest's launcher entry and follows the screens it starts. */
	public static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
		Activity activity = open(main);
		// Opens each screen the previous one started, until a screen starts none.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			activity = open(started);
		}
		return activity;
	}
}
