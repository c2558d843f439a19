/*
 * Opens DevFuns, the expandable offer list, through an intent after init and a score seed of 70.
 * It checks how the ads from StandIn are grouped, what tapping a row starts, and how installed
 * apps move between groups. start() builds the activity and waits for its adapter. ids() reads one
 * group's soft ids in adapter order, so groups can be compared as strings.
 */
package com.ralvelio.seven.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.dao.provider.DbApiProvider;
import com.ralvelio.seven.vo.DevAdsVo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older expandable offer screen, started by an intent, against the stand-in's mosaic ads. */
@RunWith(RobolectricTestRunner.class)
public class DevFunsTest {

	private Application app;

	@Before
	public void setUp() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		// The shared score database opens the one of this test's app, not one that earlier tests filled.
		DbApiProvider.getDbApi(app);
		AppControl.getInstance().init(app, "dev1", "ch1");
		AppControl.getInstance().setScoreConfiguration(app, 70);
		// Lets the tasks posted by init and seeding run before a test builds the activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		AppControl.getInstance().close(app);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DevFuns start() throws Exception {
		DevFuns funs = Robolectric.buildActivity(DevFuns.class, new Intent(app, DevFuns.class)).setup().get();
		// The adapter being set is taken as the sign that the ads have loaded and the list is
		// ready.
		assertTrue(StandIn.await(() -> funs.adapter != null));
		return funs;
	}

	private static List<Integer> ids(DevFuns funs, int group) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < funs.adapter.getChildrenCount(group); i++) {
			ids.add(((DevAdsVo) funs.adapter.getChild(group, i)).getSoftID());
		}
		return ids;
	}

	@Test
	public void showsItsThreeGroupsOfAdsAndTheScore() throws Exception {
		DevFuns funs = start();
		assertEquals(3, funs.adapter.getGroupCount());
		// Group 0 lists ads 105, 102 and 101 in that order; 103 and 104 each sit alone in groups 1
		// and 2.
		assertEquals("[105, 102, 101]", ids(funs, 0).toString());
		assertEquals("[103]", ids(funs, 1).toString());
		assertEquals("[104]", ids(funs, 2).toString());
		// Group 2 is expanded. More than three list children means at least one child row is laid
		// out beside the three group headers.
		assertTrue(funs.listView.isGroupExpanded(2));
		assertTrue(funs.listView.getChildCount() > 3);
		assertEquals(View.VISIBLE, funs.listView.getVisibility());
		assertEquals(View.GONE, funs.progressBar.getVisibility());
		// Shows the 70 seeded in setUp.
		assertEquals("70", funs.scoreText.getText().toString());
	}

	@Test
	public void aTappedRowOpensTheDetailScreenWithItsAd() throws Exception {
		DevFuns funs = start();
		// Child 1 of group 0 is ad 102; the click goes to the view with id 2 inside its row.
		funs.adapter.getChildView(0, 1, false, null, funs.listView).findViewById(2).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(ScoreDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(102, ((DevAdsVo) detail.getSerializableExtra("ad")).getSoftID());
	}

	@Test
	public void adsInstalledOnTheDeviceMoveToTheInstalledGroupAndAnEmptyGroupGetsARow() throws Exception {
		// Installing these three packages is meant to move their ads into the installed group.
		for (String pack : new String[] { "com.standin.calendar", "com.standin.racing", "com.standin.reader" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pack;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		DevFuns funs = start();
		// All three installed ads join group 2 ahead of 104, which was there already, and the
		// first of them is flagged installed.
		assertEquals("[105, 102, 101, 104]", ids(funs, 2).toString());
		assertEquals(1, ((DevAdsVo) funs.adapter.getChild(2, 0)).getInstalled());
		// An installed row recycled for an ad that is not installed keeps neither its label nor its comment.
		View row = funs.adapter.getChildView(2, 0, false, null, funs.listView);
		assertEquals("已安装", ((TextView) row.findViewById(4)).getText().toString());
		funs.adapter.getChildView(1, 0, false, row, funs.listView);
		assertEquals("", ((TextView) row.findViewById(4)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(6)).getText().toString());
		// Group 0 lost all three of its ads to the installed group, so it is empty at first.
		assertEquals(0, funs.adapter.getChildrenCount(0));
		// After three seconds of looper time, the empty group gets a single placeholder row with
		// soft id -1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[-1]", ids(funs, 0).toString());
		assertTrue(funs.listView.getChildCount() > 3);
	}
}
