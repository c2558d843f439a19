/*
 * Checks ScoreDeepTaskActivity, the list of sign tasks reached from the score wall. It covers
 * opening the list from the wall, its two groups of data, and its error state with retry when
 * requests fail. It also feeds replies by hand to check the empty and error states. Each test
 * starts from init and wall pages cleared through ScoreWallTest.resetWall, and reuses
 * ScoreWallTest's find, openWall and offline helpers.
 */
package com.ralvelio.seven.ui;

import static com.ralvelio.seven.ui.ScoreWallTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralvelio.seven.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The deep tasks, opened from the score wall, against the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScoreDeepTaskTest {

	private Application app;
	private final AppControl control = AppControl.getInstance();

	@Before
	public void setUp() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		control.init(app, "dev1", "ch1");
		shadowOf(Looper.getMainLooper()).idle();
		// The wall keeps its pages in statics, so they are emptied before each test.
		ScoreWallTest.resetWall();
	}

	@After
	public void tearDown() {
		control.close(app);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ScoreDeepTaskActivity open() {
		return Robolectric.buildActivity(ScoreDeepTaskActivity.class).setup().get();
	}

	private static View view(ScoreDeepTaskActivity deep, String id) {
		return find(deep.getWindow().getDecorView(), id);
	}

	/**
	 * True only when the sign list is visible and has an adapter with exactly that many groups.
	 */
	private static boolean showsApps(ScoreDeepTaskActivity deep, int groups) {
		ExpandableListView list = (ExpandableListView) view(deep, "lv_deep_sign");
		return list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter() != null
				&& list.getExpandableListAdapter().getGroupCount() == groups;
	}

	@Test
	public void wallEntryOpensTheSignListWhichReloadsAfterASign() throws Exception {
		control.setScoreConfiguration(app, 40);
		ScoreWallActivity wall = ScoreWallTest.openWall(app);
		// Clears the wall's own start, so the next started activity is the one the deep-task entry
		// launches.
		shadowOf(app).clearNextStartedActivities();
		find(wall.getWindow().getDecorView(), "tv_scorewall_deep_runnable").performClick();
		Intent intent = shadowOf(wall).getNextStartedActivity();
		assertEquals(ScoreDeepTaskActivity.class.getName(), intent.getComponent().getClassName());

		// Built from the wall's intent, so the screen starts the way a real tap would start it.
		ScoreDeepTaskActivity deep = Robolectric.buildActivity(ScoreDeepTaskActivity.class, intent).setup().get();
		assertTrue(StandIn.await(() -> showsApps(deep, 2)));
		// Shows the 40 seeded at the top of this test.
		assertEquals("40", deep.deepTaskScore.getText().toString());
		ExpandableListView list = (ExpandableListView) view(deep, "lv_deep_sign");
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertTrue(list.isGroupExpanded(1));
		assertEquals("绿色记账", ((TextView) find(adapter.getGroupView(0, true, null, list), "tv_deep_sign_parent_title")).getText().toString());
		assertEquals(2, adapter.getChildrenCount(0));
		TextView intro = (TextView) find(adapter.getChildView(0, 0, false, null, list), "tv_deep_sign_introduce");
		// Each child row carries the sign's introduction text built from the reply.
		assertEquals("1天后第一天签到获得20个金币", intro.getText().toString());

		// A sign-success broadcast makes the screen load again: the list comes back with a new
		// adapter object.
		app.sendBroadcast(new Intent("cn.android.vip.signsuccess"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StandIn.await(() -> showsApps(deep, 2) && list.getExpandableListAdapter() != adapter));
	}

	@Test
	public void failedLoadShowsErrorAndATapLoadsAgain() throws Exception {
		// An array cell lets the offline action hand the activity back to the test.
		ScoreDeepTaskActivity[] deep = new ScoreDeepTaskActivity[1];
		ScoreWallTest.offline(() -> {
			deep[0] = open();
			return StandIn.await(() -> view(deep[0], "tv_error").getVisibility() == View.VISIBLE);
		});
		// Once the network is back, tapping the error text loads again and hides the error.
		view(deep[0], "tv_error").performClick();
		assertTrue(StandIn.await(() -> showsApps(deep[0], 2) && view(deep[0], "tv_error").getVisibility() == View.GONE));
	}

	@Test
	public void emptyAndRefusedRepliesShowTheirStates() throws Exception {
		ScoreDeepTaskActivity deep = open();
		assertTrue(StandIn.await(() -> showsApps(deep, 2)));
		// Both replies count as no tasks: sign_status 0, or sign_status 1 with empty data. Each
		// shows ra_none_task and hides the list.
		String[] empty = { "{\"status\":1,\"sign_status\":\"0\"}", "{\"status\":1,\"sign_status\":\"1\",\"data\":{}}" };
		for (String reply : empty) {
			deep.parseDeepTaskJson(reply);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, view(deep, "ra_none_task").getVisibility());
			assertEquals(View.GONE, view(deep, "lv_deep_sign").getVisibility());
		}
		// A status of 0, and data whose entry has no fields, both count as failures and show
		// tv_error instead.
		String[] failed = { "{\"status\":0,\"message\":\"no\"}", "{\"status\":1,\"sign_status\":\"1\",\"data\":{\"2\":{}}}" };
		for (String reply : failed) {
			// Reloads first, so each failing reply starts from a shown list with ra_none_task
			// hidden.
			deep.loadSignData();
			assertTrue(StandIn.await(() -> showsApps(deep, 2)));
			assertEquals(View.GONE, view(deep, "ra_none_task").getVisibility());
			deep.parseDeepTaskJson(reply);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, view(deep, "tv_error").getVisibility());
			assertEquals(View.GONE, view(deep, "lv_deep_sign").getVisibility());
		}
	}
}
