package com.ralvelio.seven.business.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.ImageLoadCallback;
import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.business.image.ImageCache;
import com.zyp.beautify.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageApiImplTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private final AsyncImageApi api = AsyncImageProvider.getAsyncImageApi(app);

	@Test
	public void showsAndLoadsTheServersImage() throws Exception {
		StandIn.start();
		// The width check below expects the image at this path to be 72 pixels wide.
		String logo = app.getString(R.string.ge_server_url) + "img/2e86de_72x72.png";
		final ImageView view = new ImageView(app);
		api.displayImage(logo, view);
		// The drawable is polled for rather than read at once, since the load finishes later and
		// its result reaches the view through the main looper.
		assertTrue(StandIn.await(() -> view.getDrawable() instanceof BitmapDrawable));
		assertEquals(72, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		// loadImageSync hands back the bitmap itself, so no wait is needed here.
		Bitmap bitmap = api.loadImageSync(app.getString(R.string.ge_server_url) + "img/ee5253_300x200.png");
		assertEquals(300, bitmap.getWidth());
		assertEquals(200, bitmap.getHeight());
	}

	@Test
	public void readsAssetsAndLogsAMissingOne() {
		// The packaged ge_adroull.png is expected to be 420 pixels wide.
		assertEquals(420, api.loadBitmap("ge_adroull.png").getWidth());
		assertNotNull(api.loadDrawable("ge_down.png"));
		// Cleared so the log count below covers only the two failing loads.
		ShadowLog.clear();
		assertNull(api.loadBitmap("no_such.png"));
		assertNull(api.loadDrawable("no_such.png"));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AsyncImageApiImpl");
		// One log entry per missing asset, the first at error level.
		assertEquals(2, logs.size());
		assertEquals(Log.ERROR, logs.get(0).type);
	}

	@Test
	public void deliversAnInstalledAppsIconOnTheMainThread() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.standin.camera";
		// Robolectric's package manager knows only the packages it is told about, so the app is
		// installed by hand for the icon lookup to find it.
		shadowOf(app.getPackageManager()).installPackage(info);
		final Thread mainThread = Thread.currentThread();
		final List<Object> got = new ArrayList<Object>();
		// The call itself returns null and the icon comes later through the callback. Only the
		// drawable-and-token overload is expected to fire. It asserts that it runs on the thread
		// running the test, which is Robolectric's main thread.
		assertNull(api.loadDrawableImage("com.standin.camera", new ImageLoadCallback() {
			public void imageLoaded(Bitmap bitmap, String token) {
			}

			public void imageLoaded(Bitmap bitmap, String token, String extra) {
			}

			public void imageLoaded(Bitmap bitmap, String token, String extra, long delay) {
			}

			public void imageLoaded(Drawable drawable, String token) {
				assertSame(mainThread, Thread.currentThread());
				got.add(drawable);
				got.add(token);
			}

			public void imageLoaded(Drawable drawable, String token, String extra) {
			}

			public void imageLoaded(Drawable drawable, String token, String extra, long delay) {
			}
		}));
		// Two entries mean the callback ran once, adding the drawable and then the token, which
		// must be the package name passed in.
		assertTrue(StandIn.await(() -> got.size() == 2));
		assertNotNull(got.get(0));
		assertEquals("com.standin.camera", got.get(1));
	}

	@Test
	public void drawablesCachedFromSeveralThreadsAreAllKept() throws Exception {
		final Drawable icon = new ColorDrawable();
		// Repeated over three fresh caches, because a write lost to a race may not show on a
		// single run.
		for (int round = 0; round < 3; round++) {
			final ImageCache cache = new ImageCache();
			// The latch holds all four threads until every one is started, so their puts overlap
			// as much as possible.
			final CountDownLatch go = new CountDownLatch(1);
			List<Thread> threads = new ArrayList<Thread>();
			for (int t = 0; t < 4; t++) {
				// Each thread writes its own 20000 keys, e.g. thread 2 covers apk_40000 to
				// apk_59999, so together they cover 0 to 79999 without duplicates.
				final int from = t * 20000;
				threads.add(new Thread(() -> {
					try {
						go.await();
					} catch (InterruptedException e) {
					}
					for (int i = from; i < from + 20000; i++) {
						cache.putDrawable("apk_" + i, icon);
					}
				}));
			}
			threads.forEach(Thread::start);
			go.countDown();
			for (Thread thread : threads) {
				// Joining before the checks makes every put visible to this thread.
				thread.join();
			}
			// Every one of the 80000 keys must read back the shared drawable; the key is the
			// message, so a failure names the first one lost.
			for (int i = 0; i < 80000; i++) {
				assertSame("apk_" + i, icon, cache.getDrawable("apk_" + i));
			}
		}
	}
}
