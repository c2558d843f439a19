/*
 * Tests the score wall that AppControl.showPointOffer starts: its three paged tabs of ads, the
 * score and deep-task count, and paging by tab and by swipe. It also covers pull-to-refresh, load
 * errors, the detail screen with its sign steps and download, and where installed ads are placed.
 * The static helpers find, openWall, offline and resetWall are shared with the other screen tests.
 * Touches are fed as synthetic MotionEvents with the main looper advanced between them, and settle
 * calls computeScroll by hand so a page scroll ends.
 */
package com.ralvelio.seven.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.ui.adapter.SignAdapter;
import com.ralvelio.seven.ui.view.MyHorizontalScrollView;
import com.ralvelio.seven.ui.view.ScrollLayout;
import com.ralvelio.seven.ui.view.ScrollWallContent;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.DevDeepSignVo;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** The score wall (AppControl.showPointOffer) against the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScoreWallTest {

	private Application app;
	private final AppControl control = AppControl.getInstance();

	@Before
	public void setUp() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		control.init(app, "dev1", "ch1");
		shadowOf(Looper.getMainLooper()).idle();
		resetWall();
	}

	/** The wall keeps its pages in statics that outlive a test; each test starts from none. */
	static void resetWall() {
		ScoreWallActivity.cachedItemsA = new ArrayList<DevAdsVo>();
		ScoreWallActivity.cachedItemsB = new ArrayList<DevAdsVo>();
		ScoreWallActivity.cachedItemsC = new ArrayList<DevAdsVo>();
		// currentPage is read later to check paging, so it starts at the first tab.
		ScoreWallActivity.currentPage = 0;
	}

	@After
	public void tearDown() {
		control.close(app);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the action while every HTTP request goes to a closed port, as when the server can't be reached. */
	static void offline(Callable<Boolean> action) throws Exception {
		// Saved so the default selector is restored even when the action or its assertion fails.
		ProxySelector old = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI is sent through a proxy at port 1 on the loopback address, so requests
				// fail to connect instead of reaching the server.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		try {
			// The action returns whether the failure showed, and it must do so while the proxy is
			// still in place.
			assertTrue(action.call());
		} finally {
			ProxySelector.setDefault(old);
		}
	}

	static View find(View parent, String id) {
		// The SDK's views are looked up by resource name through ResourceHelper, not by generated
		// ids.
		return ResourceHelper.getInstance(parent.getContext()).findView(parent, id);
	}

	static ScoreWallActivity openWall(Application app) {
		// The next started activity must be the wall. Starting it does not create it under
		// Robolectric, so its intent is used to build it.
		AppControl.getInstance().showPointOffer(app, true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ScoreWallActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ScoreWallActivity.class, intent).setup().get();
	}

	/**
	 * Returns the first direct child of that type, or null; only one level is searched.
	 */
	static <T extends View> T child(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return type.cast(group.getChildAt(i));
			}
		}
		return null;
	}

	static ListView page(ScoreWallActivity wall, int index) {
		// Each ScrollLayout child is one tab's page, with its own lv_content list.
		return (ListView) find(child(wall.pullRefreshView, ScrollLayout.class).getChildAt(index), "lv_content");
	}

	static boolean shows(ListView list, int rows) {
		// A page counts as shown only when it is visible and has an adapter of exactly that many
		// rows.
		return list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == rows;
	}

	/** Lets the page scroll run out; Robolectric draws no frames, so the frame hook computeScroll is called here. */
	private static void settle(ScoreWallActivity wall) {
		// One second of looper time lets the scroller finish. computeScroll then applies the end
		// position, and the tasks it posts run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		child(wall.pullRefreshView, ScrollLayout.class).computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, int action, float x, float y, long down) {
		// Every event of one gesture shares the same down time. The looper then advances 20 ms, so
		// the view sees time pass between events.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * A gesture made of a down, five evenly spaced moves and an up. For example, going from x 300
	 * to 20 puts the moves at 244, 188, 132, 76 and 20.
	 */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		long down = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x0, y0, down);
		for (int i = 1; i <= 5; i++) {
			touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, down);
		}
		touch(view, MotionEvent.ACTION_UP, x1, y1, down);
	}

	@Test
	public void wallFillsTabsChangesPagesRefreshesAndShowsCounts() throws Exception {
		// Seeds 120, so the wall's score text has a known value.
		control.setScoreConfiguration(app, 120);
		ScoreWallActivity wall = openWall(app);
		assertTrue(StandIn.await(() -> shows(page(wall, 0), 6)));
		assertEquals("120", wall.scoreText.getText().toString());
		assertEquals(View.VISIBLE, wall.scoreText.getVisibility());
		// Adding 5 makes 125, but the wall's text updates only after the change-score broadcast.
		control.addScore(app, 5);
		app.sendBroadcast(new Intent("cn.android.change.score"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("125", wall.scoreText.getText().toString());
		// The deep-task count shows 2, filled in once its own request returns.
		assertTrue(StandIn.await(() -> "2".equals(wall.deepTaskNumText.getText().toString())));

		MyHorizontalScrollView tabs = child(wall.pullRefreshView, MyHorizontalScrollView.class);
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		// Child 1 of the tab strip is the second tab; clicking it pages to 1 and marks that tab
		// selected.
		assertEquals("热门应用", ((TextView) strip.getChildAt(1)).getText().toString());
		strip.getChildAt(1).performClick();
		settle(wall);
		assertEquals(1, ScoreWallActivity.currentPage);
		assertTrue(strip.getChildAt(1).isSelected());
		assertTrue(StandIn.await(() -> shows(page(wall, 1), 3)));

		ScrollLayout pages = child(wall.pullRefreshView, ScrollLayout.class);
		// A leftward drag of 280 px from page 1 moves one page on, to page 2, and selects the
		// third tab.
		drag(wall.pullRefreshView, 300, 200, 20, 205);
		settle(wall);
		assertEquals(2, pages.getCurrentScreen());
		assertEquals(2, ScoreWallActivity.currentPage);
		assertTrue(strip.getChildAt(2).isSelected());
		assertTrue(StandIn.await(() -> shows(page(wall, 2), 3)));

		View header = wall.pullRefreshView.getChildAt(0);
		// A downward drag of 280 px pulls the header. The page is hidden while it reloads, and
		// once the reload is done the header is back above the top with a negative margin.
		drag(wall.pullRefreshView, 150, 120, 150, 400);
		assertEquals(View.GONE, page(wall, 2).getVisibility());
		assertTrue(StandIn.await(() -> shows(page(wall, 2), 3)
				&& ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin < 0));
	}

	@Test
	public void failedLoadShowsErrorAndATapLoadsAgain() throws Exception {
		ScoreWallActivity[] wall = new ScoreWallActivity[1];
		offline(() -> {
			wall[0] = openWall(app);
			return StandIn.await(() -> find(wall[0].pullRefreshView, "tv_error").getVisibility() == View.VISIBLE);
		});
		TextView error = (TextView) find(wall[0].pullRefreshView, "tv_error");
		// The error text is the ge_ad_load_error string resource, looked up by name.
		assertEquals(app.getString(app.getResources().getIdentifier("ge_ad_load_error", "string", app.getPackageName())),
				error.getText().toString());
		error.performClick();
		assertTrue(StandIn.await(() -> shows(page(wall[0], 0), 6) && error.getVisibility() == View.GONE));

		// A forced reload of another tab that fails leaves the rows of this one.
		View second = child(wall[0].pullRefreshView, ScrollLayout.class).getChildAt(1);
		offline(() -> {
			Message msg = Message.obtain();
			msg.arg1 = 1;
			// arg1 is the page index, here the second tab, and true forces the reload.
			wall[0].refreshPage(msg, true);
			return StandIn.await(() -> find(second, "tv_error").getVisibility() == View.VISIBLE);
		});
		// Page 0 still shows its six rows after the other tab's failure.
		assertTrue(shows(page(wall[0], 0), 6));
	}

	/** A reply without tasks still fills the wall. */
	@Test
	public void aWallReplyWithoutTasksIsShown() throws Exception {
		// A bare page-0 content view with no activity, so its load callback can be fed by hand.
		ScrollWallContent content = new ScrollWallContent(app, 0, null);
		// The callback wraps a load task, which wraps the content. Both are built through their
		// declared constructors, made accessible first.
		Constructor<?> task = Class.forName("com.ralvelio.seven.ui.view.WallLoadTask").getDeclaredConstructor(ScrollWallContent.class);
		Constructor<?> parse = Class.forName("com.ralvelio.seven.ui.view.WallDataCallback").getDeclaredConstructor(task.getDeclaringClass());
		task.setAccessible(true);
		parse.setAccessible(true);
		((DataCallback) parse.newInstance(task.newInstance(content))).processDataSuccess("{\"status\":\"1\",\"data\":{\"1\":{\"install\":0,"
				+ "\"title\":\"t\",\"packagename\":\"p\",\"sendtype\":\"s\",\"appid\":1,\"download\":\"d\",\"softsize\":\"1\","
				+ "\"recommend\":\"r\",\"egg\":5,\"logo\":\"l\",\"down_num\":\"1\",\"apk_class\":1,\"apk_type\":\"a\"}}}");
		// The reply holds one ad and no task field; once the posted work runs, lv_content shows
		// that single row.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows((ListView) find(content, "lv_content"), 1));
	}

	/** The pager settles without a listener, and its tag's band is where the tag is on the screen. */
	@Test
	public void pagerWithoutListenerSettlesAndKeepsTouchesOnItsTag() {
		ScrollLayout pages = new ScrollLayout(app);
		RelativeLayout tag = new RelativeLayout(app);
		tag.layout(0, 0, 100, 100);
		pages.setTag(tag);
		// Starts a move to screen 1 with no listener set, which must not fail.
		pages.setToScreen(1);
		// The tag is at the top, the pager 300 px down: a touch 10 px into the pager, while it
		// still scrolls, is not on the tag and is caught.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 310, 0);
		// Shifts the event into the pager's coordinates: y 310 on the screen becomes 10.
		down.offsetLocation(0, -300);
		// The tag ends at y 100, so the touch is off it and the pager intercepts it while still
		// scrolling.
		assertTrue(pages.onInterceptTouchEvent(down));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pages.computeScroll();
		// Once the scroll runs out, the pager rests on screen 1.
		assertEquals(1, pages.getCurrentScreen());
	}

	/** Installs a user app of that package whose launcher activity is Main. */
	static void install(Application app, String pack) {
		PackageInfo info = new PackageInfo();
		info.packageName = pack;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pack;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pack, pack + ".Main");
		// The Main launcher entry gives the package an activity that can be launched when the app
		// is opened.
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void aWallRowOpensTheDetailWhoseButtonDownloadsOrOpensTheApp() throws Exception {
		ScoreWallActivity wall = openWall(app);
		assertTrue(StandIn.await(() -> shows(page(wall, 0), 6)));
		ListView list = page(wall, 0);
		// Cleared so the next started activity is the one that the row's click starts.
		shadowOf(app).clearNextStartedActivities();
		find(list.getAdapter().getView(0, null, list), "ra_ge_layout").performClick();
		Intent intent = shadowOf(wall).getNextStartedActivity();
		assertEquals(ScoreDetailActivity.class.getName(), intent.getComponent().getClassName());
		DevAdsVo ad = (DevAdsVo) intent.getSerializableExtra("ad");
		assertEquals("黄色天气", ad.getSoftName());

		ScoreDetailActivity detail = Robolectric.buildActivity(ScoreDetailActivity.class, intent).setup().get();
		View root = detail.getWindow().getDecorView();
		ListView steps = (ListView) find(root, "lv_detail_sign_step");
		assertTrue(StandIn.await(() -> shows(steps, 1)));
		assertEquals(View.GONE, find(root, "ra_loading").getVisibility());
		assertEquals("黄色气象", ((TextView) find(root, "tv_app_company")).getText().toString());
		assertTrue(((TextView) find(root, "tv_detail_score")).getText().toString().startsWith("送45"));

		shadowOf(app).clearNextStartedActivities();
		detail.downButton.performClick();
		// Polls up to 200 times, 50 ms apart (at most 10 s), until the download button's click has
		// started an activity.
		for (int i = 0; i < 200 && shadowOf(detail).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
		}
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs posted tasks one at a time until the progress bar shows, to catch the state in
		// which the button is hidden.
		while (detail.downloadProgress.getVisibility() != View.VISIBLE && !looper.isIdle()) {
			looper.runOneTask();
		}
		assertEquals(View.VISIBLE, detail.downloadProgress.getVisibility());
		assertEquals(View.INVISIBLE, detail.downButton.getVisibility());
		// After all tasks run, the progress bar hides, the button returns, and a VIEW intent has
		// been started.
		looper.idle();
		assertEquals(View.GONE, detail.downloadProgress.getVisibility());
		assertEquals(View.VISIBLE, detail.downButton.getVisibility());
		assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());

		// With the package installed, the start button launches that app.
		install(app, ad.getSoftPack());
		detail.startButton.performClick();
		assertEquals(ad.getSoftPack(), shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
		// The score-success broadcast changes the button's label.
		app.sendBroadcast(new Intent("cn.android.get_score_success"));
		looper.idle();
		assertEquals("运行", detail.downButton.getText().toString());
	}

	@Test
	public void signStepsShowTheirState() throws Exception {
		DevAdsVo ad = new DevAdsVo();
		// Ad 103 with a score of 30; its detail reply has two sign steps.
		ad.setSoftID(103);
		ad.setSoftScore("30");
		Intent intent = new Intent(app, ScoreDetailActivity.class).putExtra("ad", ad);
		ScoreDetailActivity detail = Robolectric.buildActivity(ScoreDetailActivity.class, intent).setup().get();
		ListView steps = (ListView) find(detail.getWindow().getDecorView(), "lv_detail_sign_step");
		assertTrue(StandIn.await(() -> shows(steps, 2)));
		ResourceHelper res = ResourceHelper.getInstance(app);
		TextView going = (TextView) find(steps.getAdapter().getView(0, null, steps), "tv_sign_msg");
		TextView waiting = (TextView) find(steps.getAdapter().getView(1, null, steps), "tv_sign_msg");
		// The first step is in progress and shown green; the second is still waiting and shown
		// gray.
		assertEquals(res.getColor("ge_little_green"), going.getCurrentTextColor());
		assertEquals(res.getColor("ge_little_gray"), waiting.getCurrentTextColor());
		assertTrue(going.getText().toString().startsWith("安装后打开30"));

		// A first row recycled as a middle one loses the first row's height and margin.
		SignAdapter signs = new SignAdapter(app, Arrays.asList(new DevDeepSignVo(), new DevDeepSignVo(), new DevDeepSignVo()));
		// getView(0) builds a first row, which getView(1) then reuses as a middle row.
		View middle = find(signs.getView(1, signs.getView(0, null, steps), steps), "ra_sign_content");
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, middle.getLayoutParams().height);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) middle.getLayoutParams()).topMargin);
	}

	@Test
	public void detailShowsAReplyWithoutStepsAndReleasesItsReceiverOnEveryWayOut() throws Exception {
		// Without the ad extra, the detail screen finishes at once.
		assertTrue(Robolectric.buildActivity(ScoreDetailActivity.class).setup().get().isFinishing());
		Intent intent = new Intent(app, ScoreDetailActivity.class).putExtra("ad", new DevAdsVo());
		ScoreDetailActivity detail = Robolectric.buildActivity(ScoreDetailActivity.class, intent).setup().get();
		View root = detail.getWindow().getDecorView();
		// A blank ad leads to a failed load and a visible tv_error.
		assertTrue(StandIn.await(() -> find(root, "tv_error").getVisibility() == View.VISIBLE));
		// A reply fed by hand with an empty appsign list still shows the step list.
		new SoftDetailCallback(new DetailDataLoader(detail)).processDataSuccess("{status:1,data:{apk_class:1,down_num:'',"
				+ "apk_type:'',logo:'',title:'',download:'',packagename:'',recommend:'',company_name:'',appimage:['','',''],appsign:[]}}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, find(root, "lv_detail_sign_step").getVisibility());
		// Finishing twice, and destroying a second screen, must each leave no ScoreDetailReceiver
		// registered.
		detail.finish();
		detail.finish();
		Robolectric.buildActivity(ScoreDetailActivity.class, intent).setup().destroy();
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(wrapper.broadcastReceiver instanceof ScoreDetailReceiver);
		}
	}

	@Test
	public void anInstalledAdGoesLastInItsTabsAndOffersOpen() throws Exception {
		// Installs the package of one ad before the wall loads.
		install(app, "com.standin.reader");
		ScoreWallActivity wall = openWall(app);
		assertTrue(StandIn.await(() -> shows(page(wall, 0), 6)));
		// The installed ad goes last: index 5 of tab A's six and index 2 of tab B's three. The
		// first uninstalled ad stays first.
		assertEquals("紫色阅读", ScoreWallActivity.cachedItemsA.get(5).getSoftName());
		assertEquals("紫色阅读", ScoreWallActivity.cachedItemsB.get(2).getSoftName());
		assertEquals("黄色天气", ScoreWallActivity.cachedItemsA.get(0).getSoftName());
		// Tab C holds only ads of soft type 2.
		for (DevAdsVo ad : ScoreWallActivity.cachedItemsC) {
			assertEquals(2, ad.getSoftType());
		}
		ListView list = page(wall, 0);
		View row = list.getAdapter().getView(5, null, list);
		// The installed ad's row offers to open the app and hides its score.
		assertEquals("打开", ((TextView) find(row, "btn_ge_down")).getText().toString());
		assertEquals(View.INVISIBLE, find(row, "tv_ge_score").getVisibility());
	}
}
