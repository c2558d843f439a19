package com.ralvelio.seven.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.ui.view.AdsListAdapter;
import com.ralvelio.seven.ui.view.AdsListDialog;
import com.ralvelio.seven.ui.view.InteractiveAdsView;
import com.ralvelio.seven.ui.view.MiniAdsView;
import com.ralvelio.seven.ui.view.SingleAdsDialog;
import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.vo.DevAdsVo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The pop-up, list, banner and single-ad jobs of AppControl and AdsManager against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsBannerTest {

	private Activity activity;
	/**
	 * A shared singleton; setUp re-initialises it for each new activity.
	 */
	private final AppControl control = AppControl.getInstance();
	private LinearLayout layout;

	@Before
	public void setUp() {
		StandIn.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		control.init(activity, "dev1", "ch1");
		// Banners are attached to this container, and the tests find them as its first child.
		layout = new LinearLayout(activity);
	}

	@After
	public void tearDown() {
		control.close(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AdsManager manager() {
		return AdsManager.getInstance(activity);
	}

	/** Whether the download of the ad has passed the server's check and is under way. */
	private boolean downloads(DevAdsVo ad) throws Exception {
		// The null check covers the time before the map exists, and the entry must be this very ad
		// object, not just one with the same package.
		return StandIn.await(() -> DevConstants.SOFT_INSTALLING != null && DevConstants.SOFT_INSTALLING.get(ad.getSoftPack()) == ad);
	}

	private <T extends View> T banner(Class<T> type) throws Exception {
		// Waits until the layout's first child is the wanted type, since a banner is attached only
		// after its ads load.
		assertTrue(StandIn.await(() -> type.isInstance(layout.getChildAt(0))));
		return type.cast(layout.getChildAt(0));
	}

	/**
	 * Walks the view tree depth first and returns the first ListView whose adapter is an
	 * AdsListAdapter, or null if there is none. The loop condition also stops at leaves, where the
	 * view is not a ViewGroup.
	 */
	private static ListView adsList(View view) {
		if (view instanceof ListView && ((ListView) view).getAdapter() instanceof AdsListAdapter) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = adsList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private PopupWindow showPopAd(long delay) throws Exception {
		control.loadPopAd(activity);
		// The pop-up can be shown only once the list is loaded and the first ad's image fetched,
		// and the two arrive in separate steps.
		assertTrue(StandIn.await(() -> manager().popAdList != null && manager().popAdList.get(0).getSoftPopImages() != null));
		manager().showPopAd(activity, delay);
		// Taken as the latest pop-up Robolectric recorded, so this assumes showPopAd opened it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void popAdShowsAndATapOnItsImageDownloads() throws Exception {
		PopupWindow popup = showPopAd(0);
		// A tap on the image must both close the pop-up and start exactly one download.
		ResourceHelper.getInstance(activity).findView(popup.getContentView(), "iv_table_screen").performClick();
		assertFalse(popup.isShowing());
		assertTrue(StandIn.await(() -> DevConstants.SOFT_INSTALLING != null && DevConstants.SOFT_INSTALLING.size() == 1));
		DevAdsVo started = DevConstants.SOFT_INSTALLING.values().iterator().next();
		// The started ad must be one of the loaded pop-up ads.
		assertTrue(manager().popAdList.contains(started));
	}

	@Test
	public void anEmptyPopReplyShowsNothingAndANewOneKeepsEachImageOnItsAd() {
		AdsManager manager = manager();
		// An empty list must make showPopAd show nothing rather than fail on the first element.
		manager.popAdList = new ArrayList<DevAdsVo>();
		manager.showPopAd(activity, 0);
		DevAdsVo first = new DevAdsVo(), second = new DevAdsVo();
		List<DevAdsVo> next = new ArrayList<DevAdsVo>(Collections.singletonList(new DevAdsVo()));
		manager.popAdList = new ArrayList<DevAdsVo>(Arrays.asList(first, second));
		Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		AsyncImageApi images = AdsManager.imageApi;
		// Swaps in a proxy whose every call replaces popAdList with a new list mid-load, as if a
		// new reply arrived. The preload task must still attach each image to the ad it was
		// fetched for.
		AdsManager.imageApi = (AsyncImageApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AsyncImageApi.class },
				(proxy, method, args) -> {
					manager.popAdList = next;
					return image;
				});
		try {
			// Run inline on this thread so the checks below see the result at once.
			new TableScreenPreloadTask(new TableScreenAdsCallback(manager)).run();
		} finally {
			// Restored in finally because imageApi is static and would otherwise leak into later
			// tests.
			AdsManager.imageApi = images;
		}
		// An ad of the old list holds the image, and the new list's ad was given none.
		assertSame(image, second.getSoftPopImages());
		assertNull(next.get(0).getSoftPopImages());
	}

	@Test
	public void popAdClosesByCallAndByTimer() throws Exception {
		PopupWindow popup = showPopAd(0);
		control.closePopAd(activity);
		assertFalse(popup.isShowing());

		// With a delay of 200 the pop-up must close by itself, and the poll waits for that.
		PopupWindow timed = showPopAd(200);
		assertTrue(StandIn.await(() -> !timed.isShowing()));
	}

	@Test
	public void adListDialogShowsTheStandInsAds() throws Exception {
		// The count 3 becomes the list's item count, checked on the adapter below.
		control.showAdList(activity, 3);
		assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AdsListDialog));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = adsList(dialog.getWindow().getDecorView());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("蓝色日历", ((DevAdsVo) list.getAdapter().getItem(0)).getSoftName());
	}

	@Test
	public void interBannerShowsTheAdsAndATapDownloads() throws Exception {
		control.showInter(activity, layout);
		InteractiveAdsView view = banner(InteractiveAdsView.class);
		// Three children, one per ad. The first has link type 1, and tapping it must start its
		// download.
		assertEquals(3, view.getChildCount());
		DevAdsVo first = (DevAdsVo) view.getCurrentView().getTag();
		assertEquals(1, first.getSoftUrlType());
		view.getCurrentView().performClick();
		assertTrue(downloads(first));
	}

	@Test
	public void interBannerTapActsByLinkType() throws Exception {
		control.showInter(activity, layout);
		InteractiveAdsView view = banner(InteractiveAdsView.class);
		// Child 1 holds an ad whose tap opens its download URL with ACTION_VIEW. Tapping child 2
		// must open ScoreWallActivity.
		view.setDisplayedChild(1);
		DevAdsVo web = (DevAdsVo) view.getCurrentView().getTag();
		view.getCurrentView().performClick();
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(web.getSoftDown(), browse.getDataString());

		view.setDisplayedChild(2);
		view.getCurrentView().performClick();
		assertEquals(ScoreWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void miniBannerShowsTheConfiguredColoursAndSizeAndATapDownloads() throws Exception {
		// Arguments in order: item count 2, background and text colours, text size 14, row width
		// 200 and height 40, and the fade animation. Each is read back from a row below.
		control.setMiniConfiguration(activity, 2, 0xFF112233, 0xFF445566, 14, 200, 40, AppControl.ADS_ANIMI_FADE);
		manager().showMini(activity, layout);
		MiniAdsView view = banner(MiniAdsView.class);
		assertEquals(2, view.getChildCount());
		TextView row = (TextView) view.getChildAt(1);
		assertEquals(0xFF112233, ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(0xFF445566, row.getCurrentTextColor());
		assertEquals(14f, row.getTextSize(), 0.01f);
		assertEquals(200, row.getLayoutParams().width);
		assertEquals(40, row.getLayoutParams().height);
		// The row's left compound drawable is loaded separately, so it is polled for before the
		// tap.
		assertTrue(StandIn.await(() -> row.getCompoundDrawables()[0] != null));
		row.performClick();
		assertTrue(downloads((DevAdsVo) row.getTag()));
	}

	@Test
	public void miniBannerOfAppControlUsesTheDefaults() throws Exception {
		// Without setMiniConfiguration the banner has four rows with a black background and white
		// text at size 10.
		control.showMini(activity, layout);
		MiniAdsView view = banner(MiniAdsView.class);
		assertEquals(4, view.getChildCount());
		TextView row = (TextView) view.getChildAt(0);
		assertEquals(0xFF000000, ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(0xFFFFFFFF, row.getCurrentTextColor());
		assertEquals(10f, row.getTextSize(), 0.01f);
	}

	@Test
	public void singleAdDialogShowsAndItsButtonDownloads() throws Exception {
		// loadDetailAd fetches the detail ad and opens the SingleAdsDialog itself; the test only
		// waits for it.
		manager().loadDetailAd(activity);
		assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof SingleAdsDialog));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		// The positive button must start the download of the served package and close the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(StandIn.await(() -> DevConstants.SOFT_INSTALLING != null
				&& DevConstants.SOFT_INSTALLING.containsKey("com.standin.calendar")));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void itemCountsAreClamped() throws Exception {
		// The counts are private, so they are read by reflection to check the clamping directly.
		Field mini = AdsManager.class.getDeclaredField("miniItemNum");
		Field inter = AdsManager.class.getDeclaredField("interItemNum");
		mini.setAccessible(true);
		inter.setAccessible(true);
		// Pairs of value set and value expected: anything below 1 becomes 1 and anything above 15
		// becomes 15, so -3 gives 1 and 20 gives 15.
		int[][] cases = { { 0, 1 }, { -3, 1 }, { 1, 1 }, { 15, 15 }, { 20, 15 } };
		for (int[] c : cases) {
			manager().setMiniItemNum(c[0]);
			manager().setInterItemNum(c[0]);
			assertEquals(c[1], mini.getInt(manager()));
			assertEquals(c[1], inter.getInt(manager()));
		}
		// The clamped minimum must also hold on screen, as a mini banner with one row.
		manager().setMiniItemNum(0);
		manager().showMini(activity, layout);
		assertEquals(1, banner(MiniAdsView.class).getChildCount());

		// A negative list count likewise ends up as a single item.
		control.showAdList(activity, -2);
		assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AdsListDialog));
		assertEquals(1, adsList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getAdapter().getCount());
	}
}
