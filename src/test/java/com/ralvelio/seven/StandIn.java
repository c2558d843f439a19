package com.ralvelio.seven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;

import com.sevensdk.ge.service.DownService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ConcurrentModificationException;
import java.util.concurrent.Callable;

import adserver.AdServer;

/** Test helper: the ad-server stand-in on the address of the app's server setting, and waiting with the main looper idled. */
public final class StandIn {

	private StandIn() {
	}

	/**
	 * Starts the stand-in (once per JVM) on the port that the string resource ge_server_url names, and does the host's
	 * part of binding: Robolectric connects bindService only to a service it is given, here a created DownService.
	 */
	public static void start() {
		Application context = RuntimeEnvironment.getApplication();
		String url = context.getString(context.getResources().getIdentifier("ge_server_url", "string", context.getPackageName()));
		AdServer.start(Uri.parse(url).getPort());
		// The binder comes from a DownService built and created here. Without it, the app's
		// bindService would never be connected.
		shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, DownService.class),
				Robolectric.buildService(DownService.class).create().get().onBind(null));
	}

	/** Idles the main looper until the condition holds, for at most thirty seconds; returns whether it held. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		// 600 rounds of a 50 ms sleep give the thirty-second limit. The looper is idled before
		// each check, so callbacks posted to the main thread run before the condition is read.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Whether the service was started. The app starts it from a worker thread, and a look that meets that start is
	 * taken again at the next poll.
	 */
	public static boolean started(Class<?> service) {
		try {
			return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
					.anyMatch(i -> service.getName().equals(i.getComponent().getClassName()));
		} catch (ConcurrentModificationException e) {
			return false;
		}
	}
}
