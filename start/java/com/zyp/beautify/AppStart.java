package com.zyp.beautify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.ui.AppControl;
import com.ralvelio.seven.ui.RouleActivity;
import com.ralvelio.seven.ui.ScoreWallActivity;
import com.ralvelio.seven.ui.view.DevTurnplate;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in Robolectric, its host here, against the ad-server stand-in (stubs/server), and prints
 * what its screens show. It does a host app's part only: the launcher's RouleActivity (which initialises the SDK),
 * then the score wall.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();

		RouleActivity roulette = Robolectric.buildActivity(RouleActivity.class).setup().get();
		// The await's result is unchecked: this run prints what it finds rather than asserting.
		StandIn.await(() -> DevTurnplate.ads != null && !DevTurnplate.ads.isEmpty());
		System.out.println("== " + roulette.getTitle() + ": roulette ==");
		print(DevTurnplate.ads);

		// Robolectric launches no started activity. The wall is built from the intent that
		// showPointOffer started.
		AppControl.getInstance().showPointOffer(app, true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		ScoreWallActivity wall = Robolectric.buildActivity(ScoreWallActivity.class, intent).setup().get();
		// Only list A is awaited; lists B and C are printed in whatever state they are then in.
		StandIn.await(() -> ScoreWallActivity.cachedItemsA != null && !ScoreWallActivity.cachedItemsA.isEmpty());
		System.out.println("== score wall ==");
		System.out.println("-- 今日推荐 --");
		print(ScoreWallActivity.cachedItemsA);
		System.out.println("-- 热门应用 --");
		print(ScoreWallActivity.cachedItemsB);
		System.out.println("-- 热门游戏 --");
		print(ScoreWallActivity.cachedItemsC);
		TextView score = wall.findViewById(app.getResources().getIdentifier("tv_scorewall_score", "id", app.getPackageName()));
		System.out.println("score: " + score.getText());
	}

	private static void print(List<?> ads) {
		for (Object item : ads) {
			// Every item must be a DevAdsVo, or the cast throws.
			DevAdsVo ad = (DevAdsVo) item;
			System.out.println("  " + ad.getSoftName() + "  +" + ad.getSoftScore() + "  " + ad.getSoftComm());
		}
	}
}
