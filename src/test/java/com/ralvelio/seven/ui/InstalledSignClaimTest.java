/*
 * Taps the due sign of an already installed app right after init. It checks that the score rises
 * by the sign's egg times the score rate, exactly once, and that a sign-success broadcast goes
 * out. The ledger app is set as the top running task, then DevJiFenService is built and run by
 * hand. The comparison uses the score read before the tap.
 */
package com.ralvelio.seven.ui;

import static com.ralvelio.seven.ui.ScoreWallTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.util.DevJiFenService;
import com.ralvelio.seven.util.DeviceInfoUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The due sign of an app that is installed already, tapped first thing in a new process. Its own graphics mode gives
 * this class a Robolectric sandbox of its own, so the SDK's static state starts as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstalledSignClaimTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		AppControl.getInstance().close(app);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aDueSignOfAnInstalledAppClaimsTheSignsEggOnceAndSaysSo() throws Exception {
		// Installed before StandIn.start and init, so the app counts as installed from the first
		// load.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.standin.ledger";
		shadowOf(app.getPackageManager()).installPackage(info);
		StandIn.start();
		AppControl.getInstance().init(app, "dev1", "ch1");
		DeviceInfoUtil device = DeviceInfoUtil.getInstance(app);
		// Waits until the currency reply has stored its rate, so the egg computed below uses the
		// server's rate.
		assertTrue(StandIn.await(() -> app.getSharedPreferences("spname", 0).contains("currencyrate")));
		// The score before the claim; exactly one egg must be added on top of it.
		int before = device.getScore(app);

		ScoreDeepTaskActivity deep = Robolectric.buildActivity(ScoreDeepTaskActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) find(deep.getWindow().getDecorView(), "lv_deep_sign");
		assertTrue(StandIn.await(() -> list.getExpandableListAdapter() != null));
		// the first sign of 绿色记账 (signid 31, egg 20) is due
		find(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), "btn_deep_sign_down").performClick();
		// The tap only records a start of DevJiFenService. Robolectric does not run started
		// services by itself, so the service is built below.
		assertTrue(StandIn.await(() -> StandIn.started(DevJiFenService.class)));

		// The ActivityManager reports a single running task, whose top activity is the ledger
		// app's Main.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.standin.ledger", "com.standin.ledger.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		ServiceController<DevJiFenService> service = Robolectric.buildService(DevJiFenService.class).create().startCommand(0, 1);
		// The egg of 20 times the stored rate; a rate of 1.0, for example, gives 20.
		int egg = (int) (20 * device.getScoreRate(app));
		assertTrue(StandIn.await(() -> device.getScore(app) != before));
		// Leaves time for a second credit to appear before the service stops, so the equality
		// below shows the egg was added only once.
		Thread.sleep(2000);
		service.destroy();
		assertEquals(before + egg, device.getScore(app));
		shadowOf(Looper.getMainLooper()).idle();
		// A cn.android.vip.signsuccess broadcast must have been sent for the claim.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "cn.android.vip.signsuccess".equals(i.getAction())));
	}
}
