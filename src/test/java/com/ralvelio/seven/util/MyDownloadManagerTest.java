/*
 * Tests MyDownloadManager.download with a listener registered under the ad's soft id. A file
 * served under BASE downloads, progress reaches 1.0, finish is the last event and an install
 * intent follows. A link that fails reports an error and drops the ad from SOFT_INSTALLING. The
 * listener unregisters itself on finish, and the error test unregisters it explicitly, so the
 * shared singleton keeps no listener from one test into the next.
 */
package com.ralvelio.seven.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.util.MyDownloadManager.MyPregressUpdateListener;
import com.ralvelio.seven.vo.DevAdsVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The detail and deep-task downloads: listeners of the soft id hear progress and the end; a finished file is offered for install. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadManagerTest {
	private static final String BASE = "http://127.0.0.1:28080/";
	private Application app;
	/**
	 * Events may arrive from another thread than the test's, hence the copy-on-write list.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();

	/** Records the events and, like the deep-task listener, unregisters itself when its download ends. */
	private final MyPregressUpdateListener listener = new MyPregressUpdateListener() {
		public void onDownloadError(String softId, String errorMsg) {
			events.add("error " + softId);
		}

		public void onDownloadFinish(String softId, String a, String b) {
			// Unregisters from inside its own callback, so the manager is exercised with its
			// listener set changing while it notifies.
			MyDownloadManager.getInstance().unregisterListener(this, softId);
			events.add("finish " + softId);
		}

		public void onDownloadPregress(String softId, float progress, String speed) {
			events.add("progress " + softId + " " + progress);
		}
	};

	@Before
	public void setUp() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void downloadReportsProgressAndFinishAndPromptsInstall() throws Exception {
		DevAdsVo ad = AdsDownloaderTest.ad(103, "绿色记账", "com.standin.ledger", BASE + "apk/ledger.apk");
		ad.setCanGetScore(true);
		MyDownloadManager.getInstance().download(app, ad, listener);
		// download registers the ad in SOFT_INSTALLING at once, before the transfer, and keeps its
		// canGetScore flag.
		assertTrue(DevConstants.SOFT_INSTALLING.get("com.standin.ledger").isCanGetScore());

		assertTrue(StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null));
		// Progress is a fraction, so 1.0 marks the whole file, and finish must come after every
		// progress event.
		assertTrue(events.contains("progress 103 1.0"));
		assertEquals("finish 103", events.get(events.size() - 1));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/download/103_绿色记账.apk"));
		// A finished download keeps the package in SOFT_INSTALLING so the later install can be
		// matched to the ad.
		assertTrue(DevConstants.SOFT_INSTALLING.containsKey("com.standin.ledger"));
	}

	@Test
	public void failingLinkReportsErrorAndFreesTheAd() throws Exception {
		// apk/missing.apk is not expected to be served, so the fetch fails.
		DevAdsVo ad = AdsDownloaderTest.ad(106, "黄色天气", "com.standin.weather", BASE + "apk/missing.apk");
		MyDownloadManager.getInstance().download(app, ad, listener);
		assertTrue(StandIn.await(() -> events.contains("error 106")));
		// The error must free the package and start no install.
		assertFalse(DevConstants.SOFT_INSTALLING.containsKey("com.standin.weather"));
		assertNull(shadowOf(app).peekNextStartedActivity());
		// The listener unregisters itself only on finish, so after an error it is removed here.
		MyDownloadManager.getInstance().unregisterListener(listener, "106");
	}
}
