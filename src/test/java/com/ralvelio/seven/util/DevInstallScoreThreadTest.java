/*
 * Tests the score claim that follows an advertised app being installed or opened. A package-added
 * broadcast, or an entry placed in SOFT_INSTALLED_MAP, leads to DevJiFenService, whose
 * DevInstallScoreThread watches the foreground task and claims the score once the app has stayed
 * in front for DEV_RUNTIME. setUp inits the SDK, registers a DevListener that records each outcome
 * in results, and resets both static maps and DEV_RUNTIME, so each test sets the state the thread
 * reads. Foreground apps are faked through the ActivityManager shadow; score() and worth() give
 * the stored score and an egg count at the stored rate.
 */
package com.ralvelio.seven.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.dao.util.DevListener;
import com.ralvelio.seven.ui.AppControl;
import com.ralvelio.seven.vo.DevAdsVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Install of an advertised app -> DevJiFenService -> DevInstallScoreThread -> score claim at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DevInstallScoreThreadTest {
	private Application app;
	/**
	 * The listener may be called from another thread than the test's, hence a copy-on-write list.
	 */
	private final List<String> results = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AdsDownloaderTest.initSdk(app);
		AppControl.getInstance().setAppListener(app, new DevListener() {
			public void onDevSucceed(int i) {
				results.add("ok " + i);
			}

			public void onDevFailed(String error) {
				results.add("fail " + error);
			}
		});
		// Fresh maps replace whatever earlier tests or the SDK init left behind. A DEV_RUNTIME of
		// 1 keeps the wait short; appLeftBeforeItsTimeGetsNoScore raises it to 3.
		DevConstants.SOFT_INSTALLING = new HashMap<String, DevAdsVo>();
		DevConstants.SOFT_INSTALLED_MAP = new HashMap<String, DevAdsVo>();
		DevConstants.DEV_RUNTIME = 1;
	}

	@After
	public void tearDown() {
		AppControl.getInstance().close(app);
	}

	private void foreground(String pack) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Only the top activity of a single task is set, so the package given here is the one app
		// seen in front.
		task.topActivity = new ComponentName(pack, pack + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private int score() {
		return DeviceInfoUtil.getInstance(app).getScore(app);
	}

	private int worth(int egg) {
		// The egg count times the stored rate, truncated to int: with a rate of 2.5, worth(25) =
		// (int) 62.5 = 62.
		return (int) (egg * DeviceInfoUtil.getInstance(app).getScoreRate(app));
	}

	private boolean sent(String action) {
		// Scans every broadcast sent so far, so a success broadcast is still found after later
		// ones.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static DevAdsVo claimable(int id, String name, String pack) {
		// The link is empty because no download happens in these tests; ad type 1 and canGetScore
		// are what each claimable ad here carries.
		DevAdsVo ad = AdsDownloaderTest.ad(id, name, pack, "");
		ad.setAd_type(1);
		ad.setCanGetScore(true);
		return ad;
	}

	@Test
	public void installEarnsScoreOnceAndSecondClaimIsRefused() throws Exception {
		DevAdsVo ad = claimable(101, "蓝色日历", "com.standin.calendar");
		DevConstants.SOFT_INSTALLING.put("com.standin.calendar", ad);
		int before = score();
		// The app is put in front before the install broadcast, so the thread sees it running from
		// its first look.
		foreground("com.standin.calendar");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.standin.calendar")));
		// Robolectric only records the startService call. The test waits for that record, then
		// builds and starts the service itself, which is what runs the thread.
		assertTrue(StandIn.await(() -> StandIn.started(DevJiFenService.class)));
		ServiceController<DevJiFenService> service = Robolectric.buildService(DevJiFenService.class).create().startCommand(0, 1);
		assertTrue(StandIn.await(() -> !results.isEmpty()));
		service.destroy();
		// The install pays 50 eggs at the stored rate, and the listener and the stored score show
		// the same amount.
		assertEquals("ok " + worth(50), results.get(0));
		assertEquals(before + worth(50), score());
		assertTrue(sent("cn.android.get_score_success"));
		// A paid install is removed from both maps.
		assertFalse(DevConstants.SOFT_INSTALLING.containsKey("com.standin.calendar"));
		assertFalse(DevConstants.SOFT_INSTALLED_MAP.containsKey("com.standin.calendar"));

		// opened again as an installed app: the same did is claimed a second time
		DevConstants.SOFT_INSTALLED_MAP.put("com.standin.calendar", ad);
		service = Robolectric.buildService(DevJiFenService.class).create().startCommand(0, 1);
		// Also waits for the entry's removal, since a refused claim clears the map entry too.
		assertTrue(StandIn.await(() -> results.size() == 2 && !DevConstants.SOFT_INSTALLED_MAP.containsKey("com.standin.calendar")));
		service.destroy();
		assertEquals("fail 此任务的积分已经领取过了", results.get(1));
		// The refused claim leaves the score as the first claim left it.
		assertEquals(before + worth(50), score());
		assertTrue(sent("cn.android.get_score_error"));
	}

	@Test
	public void signClaimEarnsTheSignScore() throws Exception {
		DevAdsVo ad = claimable(106, "黄色天气", "com.standin.weather");
		// Score type 1 with a sign id makes this a sign claim, paid with that sign's egg, 25 here,
		// and reported by its own broadcast.
		ad.setScoreType(1);
		ad.setSignid("61");
		DevConstants.SOFT_INSTALLED_MAP.put("com.standin.weather", ad);
		int before = score();
		foreground("com.standin.weather");
		ServiceController<DevJiFenService> service = Robolectric.buildService(DevJiFenService.class).create().startCommand(0, 1);
		assertTrue(StandIn.await(() -> !results.isEmpty()));
		service.destroy();
		assertEquals("ok " + worth(25), results.get(0));
		assertEquals(before + worth(25), score());
		assertTrue(sent("cn.android.vip.signsuccess"));
	}

	@Test
	public void appLeftBeforeItsTimeGetsNoScore() throws Exception {
		// DEV_RUNTIME 3 against a 1.5 s stay in front, so the required run time is not reached.
		DevConstants.DEV_RUNTIME = 3;
		DevConstants.SOFT_INSTALLED_MAP.put("com.standin.racing", claimable(102, "红色赛车", "com.standin.racing"));
		int before = score();
		foreground("com.standin.racing");
		ServiceController<DevJiFenService> service = Robolectric.buildService(DevJiFenService.class).create().startCommand(0, 1);
		Thread.sleep(1500);
		// Another package in front ends the run early; the thread reports this with a toast and
		// not through the listener.
		foreground("com.other.app");
		assertTrue(StandIn.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("没有到达规定的运行时间")));
		service.destroy();
		assertTrue(results.isEmpty());
		assertEquals(before, score());
		// The entry stays in SOFT_INSTALLED_MAP, so the app can still earn its score on a later
		// run.
		assertTrue(DevConstants.SOFT_INSTALLED_MAP.containsKey("com.standin.racing"));
	}

	@Test
	public void failingLookWaitsASecondBeforeTheNext() throws Exception {
		DevInstallScoreThread thread = new DevInstallScoreThread(app); // no running task: each look throws
		thread.start();
		// The first logged failure shows the loop has started; the 300 ms that follow are shorter
		// than the one-second pause between looks.
		assertTrue(StandIn.await(() -> !ShadowLog.getLogsForTag("DevInstallGetterTask").isEmpty()));
		Thread.sleep(300);
		thread.stopMonitor();
		// join waits up to 3 s, longer than one pause, so the thread can end before the log lines
		// are counted.
		thread.join(3000);
		// One failed look at the start and at most one more after a one-second pause gives two
		// lines at most; more would mean looks without the pause.
		assertTrue(ShadowLog.getLogsForTag("DevInstallGetterTask").size() <= 2);
	}
}
