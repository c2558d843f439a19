/*
 * Drives AppControl through the calls a host app makes: init, score calls, listeners and close,
 * all under Robolectric. StandIn is started before each test to answer the SDK's requests. setUp
 * sets DevConstants.DEV_RUNTIME to 60 and clears AdsManager.downService, so a test can see the
 * server reply change the first and the service binding set the second. tearDown closes the
 * control and drains the main looper, so receivers and bindings left by one test do not reach the
 * next. Conditions set by background work are checked through StandIn.await.
 */
package com.ralvelio.seven.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.dao.util.DevListener;
import com.ralvelio.seven.util.AppListCache;
import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.DevInstallGetter;
import com.ralvelio.seven.util.DeviceInfoUtil;
import com.ralvelio.seven.util.HexCodec;
import com.sevensdk.ge.service.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The SDK's jobs as a host app calls them through AppControl, against the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppControlTest {

	private Application app;
	private final AppControl control = AppControl.getInstance();

	@Before
	public void setUp() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		// 60 is a value the currency reply is expected to replace, so
		// currencyReplySetsUnitRateAndRuntime can watch it become 8.
		DevConstants.DEV_RUNTIME = 60;
		// Cleared so that downServiceBound passes only once this test's init has bound the service
		// again.
		AdsManager.downService = null;
	}

	@After
	public void tearDown() {
		control.close(app);
		// Runs the main-thread tasks that close posted before the next test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * True while a DevInstallGetter is among the app's registered receivers; init is expected to
	 * add one and close to remove it.
	 */
	private boolean installReceiverRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof DevInstallGetter) {
				return true;
			}
		}
		return false;
	}

	private boolean downServiceBound() throws Exception {
		// Both halves must hold: the static field is set and Robolectric still records a bound
		// connection. It waits through StandIn.await because the binding need not be done when
		// init returns.
		return StandIn.await(() -> AdsManager.downService != null && !shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void initStartsCoreBindsServiceAndRegistersReceiver() throws Exception {
		// The four-argument init also sets the player id; the three-argument form used in the next
		// test leaves the default value.
		control.init(app, "dev1", "ch1", "player1");
		assertTrue(installReceiverRegistered());
		assertTrue(downServiceBound());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownService.class.getName(), started.getComponent().getClassName());
		assertEquals("player1", DevConstants.PLAYER_ID);
		// The app id and channel checks below hold only after the tasks that init posted to the
		// main looper have run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("dev1", AdsManager.defaultAppId);
		assertEquals("dev1", AppListCache.getInstance().getUid(app));
		assertEquals("ch1", AppListCache.getInstance().getChannel(app));
	}

	@Test
	public void currencyReplySetsUnitRateAndRuntime() throws Exception {
		DeviceInfoUtil store = DeviceInfoUtil.getInstance(app);
		// An old unit and rate are stored first, so the test sees the server reply overwrite
		// values rather than just fill empty ones.
		store.setCurrencyName(app, "旧币");
		store.setCurrencyRate(app, 2.5f);
		control.init(app, "dev1", "ch1");
		assertEquals("mobile_test", DevConstants.PLAYER_ID);
		// both values, as an earlier test's late reply may have written one of them
		assertTrue(StandIn.await(() -> store.getScoreRate(app) == 1.0f && "金币".equals(store.getScoreUnit(app))));
		assertEquals(1.0f, store.getScoreRatio(app), 0f);
		// The reply also lowers DEV_RUNTIME from the 60 set in setUp to 8.
		assertEquals(8, DevConstants.DEV_RUNTIME);
	}

	@Test
	public void scoreIsSeededAndKeptAcrossManagers() {
		control.init(app, "dev1", "ch1");
		// Seeding 100, adding 30 and spending 10 gives 120. That total must survive close and a
		// fresh init, both through AppControl and in the DeviceInfoUtil store.
		control.setScoreConfiguration(app, 100);
		control.addScore(app, 30);
		control.spendScore(app, 10);
		control.close(app);
		control.init(app, "dev1", "ch1");
		assertEquals(120, control.getScore(app));
		assertEquals(120, DeviceInfoUtil.getInstance(app).getPoints(app));
	}

	@Test
	public void closeReleasesAndInitWorksAgain() throws Exception {
		control.init(app, "dev1", "ch1");
		assertTrue(downServiceBound());
		// Kept so the test can check that init after close builds a new AdsManager instead of
		// reusing this one.
		AdsManager first = AdsManager.getInstance(app);
		control.close(app);
		assertFalse(installReceiverRegistered());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

		control.init(app, "dev2", "ch2");
		assertNotSame(first, AdsManager.getInstance(app));
		assertTrue(installReceiverRegistered());
		assertTrue(downServiceBound());
		assertTrue(StandIn.await(() -> DevConstants.DEV_RUNTIME == 8));
	}

	@Test
	public void aListenerSetBeforeInitHearsTheResults() {
		// A one-element array lets the anonymous listener write a result that the test then reads.
		String[] heard = new String[1];
		control.setAppListener(app, new DevListener() {
			public void onDevSucceed(int i) {
				heard[0] = "ok " + i;
			}

			public void onDevFailed(String error) {
			}
		});
		// The listener was set before init, yet it must still be the one that hears notifySucceed
		// on the adsStore after init.
		control.init(app, "dev1", "ch1");
		AdsManager.adsStore.notifySucceed(7);
		assertEquals("ok 7", heard[0]);
	}

	@Test
	public void blankIdsAreRejected() {
		// Null, empty and whitespace-only ids, in either position, must each throw
		// IllegalArgumentException.
		String[][] ids = {{null, "ch"}, {"", "ch"}, {" \t", "ch"}, {"dev", null}, {"dev", ""}, {"dev", "  "}};
		for (String[] pair : ids) {
			try {
				control.init(app, pair[0], pair[1]);
				fail("accepted " + pair[0] + "/" + pair[1]);
			} catch (IllegalArgumentException expected) {
			}
		}
		// A rejected init must not have registered the install receiver either.
		assertFalse(installReceiverRegistered());
	}

	@Test
	public void seedingOnceAndOverspendingRefused() {
		control.init(app, "dev1", "ch1");
		control.setScoreConfiguration(app, 50);
		// The second seed has no effect: the configuration seeds only once, so the score stays 50.
		control.setScoreConfiguration(app, 500);
		assertEquals(50, control.getScore(app));
		// 51 is more than the 50 held, so the spend is refused. Spending exactly 50 afterwards
		// succeeds and leaves 0.
		assertFalse(AdsManager.getInstance(app).spendScore(51));
		// The score sits in the spname preferences hex-encoded, not as plain text.
		String stored = app.getSharedPreferences("spname", 0).getString("score", null);
		assertNotEquals("50", stored);
		assertEquals("50", HexCodec.fromHex(stored));
		assertTrue(AdsManager.getInstance(app).spendScore(50));
		assertEquals(0, control.getScore(app));
	}
}
