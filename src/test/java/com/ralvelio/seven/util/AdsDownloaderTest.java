/*
 * Checks AdsDownloader end to end under Robolectric. Before each test, initSdk binds a real
 * DownService and waits until AppControl.init has stored the currency rate. Each test then
 * downloads one ad built with ad(). An accepted ad ends in an install intent for an APK under
 * external storage. A refused ad ends in a toast with no activity started. AppControl.close during
 * a running download removes the partial file and its notification. initSdk and ad are
 * package-level so DevInstallScoreThreadTest reuses them.
 */
package com.ralvelio.seven.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.ui.AdsManager;
import com.ralvelio.seven.ui.AppControl;
import com.ralvelio.seven.vo.DevAdsVo;
import com.sevensdk.ge.service.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A tap on an ad: server check, download through DownService, notification, install prompt; AppControl.close cancels it. */
@RunWith(RobolectricTestRunner.class)
public class AdsDownloaderTest {
	private Application app;

	/** Binds DownService and inits the SDK as the app does; returns once the currency settings have come. */
	static void initSdk(Application app) throws Exception {
		StandIn.start();
		// Cleared first so the await below sees the service bound by this init, not one left from
		// an earlier test in the same JVM.
		AdsManager.downService = null;
		DownService service = Robolectric.buildService(DownService.class).create().get();
		// Robolectric answers a bindService for DownService with this service's binder, so the
		// app's binding reaches the real service object.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownService.class), service.onBind(null));
		// The binding and the currency reply arrive later, which is why the next step polls for
		// both.
		AppControl.getInstance().init(app, "10000", "test");
		// the currency reply (run time, name, rate) has come once its rate is stored
		assertTrue(StandIn.await(() -> AdsManager.downService != null
				&& app.getSharedPreferences("spname", 0).contains("currencyrate")));
	}

	/**
	 * Only id, name, package and download link are set; every other field keeps its default.
	 */
	static DevAdsVo ad(int id, String name, String pack, String link) {
		DevAdsVo ad = new DevAdsVo();
		ad.setSoftID(id);
		ad.setSoftName(name);
		ad.setSoftPack(pack);
		ad.setSoftDown(link);
		return ad;
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		initSdk(app);
	}

	@After
	public void tearDown() {
		// Cancels any download a test left running, as
		// closeCancelsRunningDownloadAndItsNotification shows close does.
		AppControl.getInstance().close(app);
	}

	@Test
	public void tapChecksDownloadsAndPromptsInstall() throws Exception {
		DevAdsVo ad = ad(101, "蓝色日历", "com.standin.calendar", AppUtil.getBaseUrl() + "apk/calendar.apk");
		new AdsDownloader(app, null).download(ad);
		// The install prompt is the last step of check, download and prompt, so waiting for any
		// started activity waits for the whole chain.
		assertTrue(StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file is named softID_softName.apk in the download folder of external storage, e.g.
		// 101_蓝色日历.apk.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "download/101_蓝色日历.apk"), apk);
		assertTrue(apk.length() > 0);
		// The check's reply is expected to have filled softGetScoreId and canGetScore on the same
		// ad object.
		assertTrue(ad.getSoftGetScoreId() > 0);
		assertTrue(ad.isCanGetScore());
		assertTrue(DevConstants.SOFT_INSTALLING.containsKey("com.standin.calendar"));

		new AdsDownloader(app, null).download(ad);
		// A second download of an ad already in SOFT_INSTALLING is not started again. Its toast is
		// posted to the main looper, so idle runs it before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("蓝色日历正在下载中..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedCheckShowsMessageAndDownloadsNothing() throws Exception {
		new AdsDownloader(app, null).download(ad(105, "紫色阅读", "com.standin.reader", AppUtil.getBaseUrl() + "apk/reader.apk"));
		// Ad 105 is expected to be refused by the check; the refusal toast arrives asynchronously,
		// hence the await.
		assertTrue(StandIn.await(() -> "此设备已安装过此应用".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(DevConstants.SOFT_INSTALLING.containsKey("com.standin.reader"));
		// A refused check must neither register the package nor start an install activity.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void closeCancelsRunningDownloadAndItsNotification() throws Exception {
		// a server that starts the file and then stalls, so the download is still running at close
		final ServerSocket stall = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			try (Socket s = stall.accept()) {
				OutputStream out = s.getOutputStream();
				// Content-Length claims 100000 bytes but only 5 are sent, so the client keeps
				// waiting and the download stays in progress for up to 5 seconds.
				out.write("HTTP/1.0 200 OK\r\nContent-Length: 100000\r\n\r\nstart".getBytes("UTF-8"));
				out.flush();
				Thread.sleep(5000);
			} catch (Exception e) {
				// the client went away
			}
		});
		// Daemon, so a thread still sleeping or blocked in accept never keeps the JVM alive.
		t.setDaemon(true);
		t.start();
		try {
			DevAdsVo ad = ad(102, "红色赛车", "com.standin.racing", "http://127.0.0.1:" + stall.getLocalPort() + "/racing.apk");
			new AdsDownloader(app, null).download(ad);
			final File part = new File(Environment.getExternalStorageDirectory(), "download/102_红色赛车.apk");
			assertTrue(StandIn.await(() -> part.length() > 0));
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Bytes on disk show the download began; the notification is looked up under the soft
			// id 102.
			assertNotNull(shadowOf(nm).getNotification(102));

			// Close must delete the partial file, cancel the notification and never reach the
			// install prompt.
			AppControl.getInstance().close(app);
			assertTrue(StandIn.await(() -> !part.exists()));
			assertNull(shadowOf(nm).getNotification(102));
			assertNull(shadowOf(app).peekNextStartedActivity());
		} finally {
			// Closing the socket makes a still-waiting accept throw, which the thread's catch
			// swallows.
			stall.close();
		}
	}
}
