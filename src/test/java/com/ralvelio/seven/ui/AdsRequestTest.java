package com.ralvelio.seven.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.business.api.RequestProvider;
import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.dao.ResponseParser;
import com.ralvelio.seven.dao.provider.ParserProvider;
import com.ralvelio.seven.util.AppListCache;
import com.ralvelio.seven.util.AppUtil;
import com.ralvelio.seven.vo.AdsParamsVo;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.RequestVo;

import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request layer against the ad-server stand-in, joined as AdsManager and the screens join it. */
@RunWith(RobolectricTestRunner.class)
public class AdsRequestTest {

	private Application app;

	/** Records what the request layer hands to a callback. */
	static class Recorder implements DataCallback {
		/**
		 * Written by the callback and read by the polling loop; volatile keeps the write visible
		 * if these run on different threads.
		 */
		volatile Object success;
		volatile Object fail;

		@Override
		public void processDataSuccess(Object obj) {
			success = obj;
		}

		@Override
		public void processDataFail(Object obj) {
			fail = obj;
		}

		/**
		 * Done once either outcome arrives, though a callback given null would not count.
		 */
		boolean done() {
			return success != null || fail != null;
		}
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StandIn.start();
		AppListCache.getInstance().init(app, "dev", "channel");
	}

	/** The RequestVo as AdsManager builds it, run through its own request path (DataLoadTask, RequestResultHandler). */
	private Recorder request(String url, ResponseParser parser, int adsType, int itemNum, AdsParamsVo params) throws Exception {
		RequestVo vo = new RequestVo();
		vo.setContext(app);
		vo.setDataParser(parser);
		vo.setRequestUrl(url);
		// These fields match what AdsManager fills in; adsType, itemNum and params vary per ad
		// kind below.
		vo.setReturnedDataType(0);
		vo.setAdsType(adsType);
		vo.setItemNum(itemNum);
		vo.setAdsParams(params);
		final Recorder recorder = new Recorder();
		AdsManager.getInstance(app).request(vo, recorder);
		// The answer arrives later, and polling with the looper idled lets it reach the recorder.
		assertTrue(StandIn.await(recorder::done));
		return recorder;
	}

	@SuppressWarnings("unchecked")
	private List<DevAdsVo> ads(Recorder recorder) {
		// A list is read only when no failure was reported.
		assertNull(recorder.fail);
		return (List<DevAdsVo>) recorder.success;
	}

	@Test
	public void eachAdsManagerRequestYieldsItsParsedList() throws Exception {
		String base = AppUtil.getBaseUrl();
		// Ad type codes used here: 1 pop-up, 4 mini, 7 interactive, 6 list and 5 detail, each
		// paired with its own parser and path.
		List<DevAdsVo> pop = ads(request(base + AppUtil.getPopAdPath(), ParserProvider.getPopAdParser(), 1, 0, null));
		assertEquals("蓝色日历", pop.get(0).getSoftName());
		assertTrue(pop.get(0).getSoftPopImageUrl().endsWith(".png"));

		List<DevAdsVo> mini = ads(request(base + AppUtil.getMiniAdsPath(), ParserProvider.getMiniAdsParser(), 4, 2, new AdsParamsVo()));
		assertEquals(2, mini.size());
		// Icon URLs come back absolute, under the base URL.
		assertTrue(mini.get(1).getSoftIconUrl().startsWith(base));

		AdsParamsVo params = new AdsParamsVo();
		List<DevAdsVo> inter = ads(request(base + AppUtil.getInterAdsPath(), ParserProvider.getInterAdsParser(), 7, 0, params));
		// The interactive parser attaches the request's own params object to the ads.
		assertEquals(params, inter.get(0).getParams());
		assertEquals(1, inter.get(0).getSoftUrlType());
		assertEquals(2, inter.get(1).getSoftUrlType());
		assertTrue(inter.get(0).getIteractiveBgUrl().endsWith(".png"));

		List<DevAdsVo> list = ads(request(base + AppUtil.getAdListPath(), ParserProvider.getAdListParser(), 6, 3, null));
		assertEquals(3, list.size());
		// itemNum 3 gives three ads; the third must have id 103 and signmark 1.
		assertEquals(103, list.get(2).getSoftID());
		assertEquals(1, list.get(2).getSignmark());

		List<DevAdsVo> detail = ads(request(base + AppUtil.getDetailAdPath(), ParserProvider.getDetailParser(), 5, 0, null));
		assertEquals("com.standin.calendar", detail.get(0).getSoftPack());
		assertTrue(detail.get(0).getSoftDown().endsWith(".apk"));
	}

	@Test
	public void serverThatDoesNotAnswerReachesRequestError() throws Exception {
		int port;
		// Binds a free port and closes the socket at once, so nothing is likely to answer there
		// when the request goes out.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Uri setting = Uri.parse(AppUtil.getBaseUrl());
		// Keeps the configured host and path but swaps in that closed port.
		String url = setting.buildUpon().encodedAuthority(setting.getHost() + ":" + port).build() + AppUtil.getPopAdPath();
		Recorder recorder = request(url, ParserProvider.getPopAdParser(), 1, 0, null);
		// A refused connection must reach the failure side with this exact message.
		assertEquals("request error", recorder.fail);
	}

	@Test
	public void normalAndMosaicRequestsDeliverTheAnswerForTheParamsSent() throws Exception {
		String base = AppUtil.getBaseUrl();
		Recorder detail = new Recorder();
		// loadDataNormal delivers the raw reply text, not a parsed list. No await follows, so the
		// test expects success to be set by the time the call returns.
		RequestProvider.getRequestApi().loadDataNormal(app, base + "detail.php", new String[] { "appid" }, new String[] { "102" }, detail);
		JSONObject reply = new JSONObject((String) detail.success);
		assertEquals(102, reply.getJSONObject("data").getInt("appid"));
		assertEquals(2, reply.getJSONObject("data").getJSONArray("appimage").length());

		Recorder currency = new Recorder();
		// Null key and value arrays send the request with no parameters.
		RequestProvider.getRequestApi().loadDataNormal(app, base + AppUtil.getCurrencyPath(), null, null, currency);
		assertEquals("1", new JSONObject((String) currency.success).getString("status"));

		Recorder check = new Recorder();
		// The mosaic variant must answer status 1 with a positive did for appid 101.
		RequestProvider.getRequestApi().loadDataMosaicUrl(app, base + AppUtil.getInstallCheckPath(), new String[] { "appid" }, new String[] { "101" }, check);
		reply = new JSONObject((String) check.success);
		assertEquals(1, reply.getInt("status"));
		assertTrue(reply.getInt("did") > 0);
	}
}
