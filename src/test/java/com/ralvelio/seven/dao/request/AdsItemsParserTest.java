/*
 * Runs the four ad parsers on hand-built JSON replies and checks the list each returns. A reply
 * carries a status and, when that is 1, a data object whose entries are keyed by position number.
 * The parsers are taken once into an array so one reply can be run through all of them.
 */
package com.ralvelio.seven.dao.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvelio.seven.dao.ResponseParser;
import com.ralvelio.seven.vo.AdsParamsVo;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.RequestVo;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules of the mini, interactive, list and detail parsers. */
@RunWith(RobolectricTestRunner.class)
public class AdsItemsParserTest {

	private static final ResponseParser[] PARSERS = { MiniAdsParser.getInstance(), AdsListParser.getInstance(),
			MoreCustomAdsParser.getInstance(), AppDetailParser.getInstance() };

	/**
	 * Builds one ad's JSON with only these keys and derives title, package and logo from the id,
	 * so a parsed ad shows which entry it came from. The optional keys are left out for the
	 * defaults test.
	 */
	private static String item(int appid) {
		return "{\"appid\":" + appid + ",\"title\":\"t" + appid + "\",\"download\":\"d\",\"packagename\":\"p" + appid
				+ "\",\"logo\":\"logo" + appid + "\",\"recommend\":\"r\"}";
	}

	@SuppressWarnings("unchecked")
	private static List<DevAdsVo> parse(ResponseParser parser, String reply, RequestVo vo) throws JSONException {
		return (List<DevAdsVo>) parser.parse(reply, vo);
	}

	@Test
	public void dataKeyedOneToNIsReadInKeyOrderUpToItemNumAndAGapFails() throws Exception {
		// The keys arrive out of order, 2, 3, 1, so finding appid 1 first and t3 last shows the
		// parsers read by key number, not by text order.
		String reply = "{\"status\":1,\"data\":{\"2\":" + item(2) + ",\"3\":" + item(3) + ",\"1\":" + item(1) + "}}";
		RequestVo vo = new RequestVo();
		for (ResponseParser parser : PARSERS) {
			List<DevAdsVo> ads = parse(parser, reply, vo);
			assertEquals(3, ads.size());
			assertEquals(1, ads.get(0).getSoftID());
			assertEquals("t3", ads.get(2).getSoftName());
		}
		// With itemNum 2 the mini parser must return only two ads, though three keys are present.
		vo.setItemNum(2);
		assertEquals(2, parse(MiniAdsParser.getInstance(), reply, vo).size());
		try {
			// Keys 1 and 3 without 2: the gap must surface as JSONException rather than as a
			// shorter list.
			parse(MoreCustomAdsParser.getInstance(), "{\"status\":1,\"data\":{\"1\":" + item(1) + ",\"3\":" + item(3) + "}}", new RequestVo());
			fail("a gap in the keys must fail the reply");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void statusOtherThanOneOrAnotherDataTypeGivesAnEmptyList() throws Exception {
		RequestVo vo = new RequestVo();
		for (ResponseParser parser : PARSERS) {
			// Status here is the string "0" with no data key; every parser must still give an
			// empty list, not an exception.
			assertTrue(parse(parser, "{\"status\":\"0\",\"message\":\"none\"}", vo).isEmpty());
		}
		// The detail parser yields nothing when the returned data type is 1, even for a
		// well-formed status 1 reply.
		vo.setReturnedDataType(1);
		assertTrue(parse(AppDetailParser.getInstance(), "{\"status\":1,\"data\":{\"1\":" + item(1) + "}}", vo).isEmpty());
	}

	@Test
	public void missingOptionalKeysTakeTheirDefaults() throws Exception {
		RequestVo vo = new RequestVo();
		AdsParamsVo params = new AdsParamsVo();
		vo.setAdsParams(params);
		// Item 7 lacks every key checked below, so each value is the parser's default. The
		// interactive background falls back to the logo URL, and the params are the very object
		// set on the request.
		DevAdsVo ad = parse(AdsListParser.getInstance(), "{\"status\":1,\"data\":{\"1\":" + item(7) + "}}", vo).get(0);
		assertEquals(3, ad.getSignmark());
		assertEquals(0, ad.getSignType());
		assertEquals("", ad.getSignid());
		assertEquals(0, ad.getInstalled());
		assertEquals("0", ad.getSoftScore());
		assertEquals(0, ad.getSoftUrlType());
		assertEquals("logo7", ad.getIteractiveBgUrl());
		assertSame(params, ad.getParams());
	}
}
