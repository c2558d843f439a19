/*
 * Stand-in for the ad server (a plain replacement, not the real service). It answers every request the SDK makes,
 * computing each reply from the ads in stubs/server/ads.json and the request: each check of an appid hands out a new
 * did (an ad with "refuse" refuses it), a claim with a did of the ad pays the ad's egg once, whichever did it carries, a
 * sign claim pays the sign's egg once; a second claim is refused with a message. It also serves the files that
 * the "download" links name (a few bytes) and the images that "logo"/"appimage" name (solid-colour PNGs made from
 * the colour and size in the name, e.g. img/2e86de_72x72.png).
 * In ads.json each ad holds the keys the replies carry; "places" names the lists that show it (pop, mini, inter,
 * list, detail, mosaic, wall), an ad with "signinfo" is a deep task (attendance_list.php), and "appimage" is a list:
 * the first image is the pop-up and banner image, all of them are the detail screenshots.
 * Start from the project root:  java stubs/server/adserver/AdServer.java
 * It listens on the port of ge_server_url in src/main/res/values/settings.xml. JDK only.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class AdServer {

	static final String DATA_FILE = "stubs/server/ads.json";

	private static HttpServer server;
	private static Map<String, Object> data;
	private static final Set<String> files = new HashSet<String>();
	/** did handed out by a check -> appid; appids whose egg was paid; "appid/signid" of paid signs. */
	private static final Map<Long, Long> dids = new HashMap<Long, Long>();
	private static final Set<Long> paid = new HashSet<Long>();
	private static final Set<String> signed = new HashSet<String>();
	private static long nextDid = 1000;
	/** Which ads each list service shows: the "places" an ad names in the data. */
	private static final Map<String, String> PLACES = new HashMap<String, String>();

	static {
		PLACES.put("pop_ad.php", "pop");
		PLACES.put("mini_ads.php", "mini");
		PLACES.put("inter_ads.php", "inter");
		PLACES.put("ad_list.php", "list");
		PLACES.put("detail_ad.php", "detail");
		PLACES.put("mosaic.php", "mosaic");
		PLACES.put("integral_wall.php", "wall");
		PLACES.put("attendance_list.php", "sign");
	}

	private AdServer() {
	}

	public static void main(String[] args) throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/settings.xml")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("name=\"ge_server_url\"\\s*>([^<]+)<").matcher(xml);
		if (!m.find()) {
			throw new IllegalStateException("ge_server_url not found in settings.xml");
		}
		URI url = URI.create(m.group(1).trim());
		start(url.getPort());
		System.out.println(server != null ? "Ad-server stand-in listening on " + url + " (data " + DATA_FILE + ")"
				: "Port " + url.getPort() + " is in use already");
	}

	/** Starts the stand-in once; returns at once when it runs already or the port is bound (another class loader started it). */
	public static synchronized void start(int port) {
		if (server != null) {
			return;
		}
		try {
			data = asMap(new Json(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).value());
			collectFiles(data);
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", AdServer::handle);
			s.start();
			server = s;
		} catch (BindException e) {
			// already listening in this JVM or on this machine
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			String file = path.startsWith("/") ? path.substring(1) : path;
			if (files.contains(file)) {
				boolean image = file.endsWith(".png");
				send(ex, 200, image ? "image/png" : "application/vnd.android.package-archive",
						image ? image(name) : ("stand-in package " + name + "\n").getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> params = params(ex);
			Object reply;
			synchronized (AdServer.class) {
				reply = answer(name, params, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
			}
			StringBuilder body = new StringBuilder();
			write(body, reply == null ? refusal("unknown") : reply);
			send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The reply for one service name (the paths of com.ralvelio.seven.util.AppUtil and the literal ones), or null. */
	private static Object answer(String name, Map<String, String> p, String base) {
		String place = PLACES.get(name);
		if (place != null) {
			Map<String, Object> items = new LinkedHashMap<String, Object>();
			for (Map<String, Object> ad : ads(place)) {
				items.put(String.valueOf(items.size() + 1), item(ad, base, false));
			}
			boolean signs = name.equals("attendance_list.php");
			if (items.isEmpty() && !signs) {
				return refusal("empty");
			}
			Map<String, Object> r = ok();
			r.put("data", items);
			if (signs) {
				r.put("sign_status", items.isEmpty() ? "0" : "1");
			} else if (name.equals("integral_wall.php")) {
				r.put("tasks", ads("sign").size());
			}
			return r;
		}
		if (name.equals("currency.php")) {
			Map<String, Object> r = ok();
			r.putAll(asMap(data.get("currency")));
			return r;
		}
		Map<String, Object> ad = ad(p.get("appid"));
		if (name.equals("detail.php")) {
			if (ad == null) {
				return refusal("unknown");
			}
			Map<String, Object> r = ok();
			r.put("data", item(ad, base, true));
			return r;
		}
		if (name.equals("check_soft.php")) {
			if (ad == null) {
				return refusal("unknown");
			}
			if (ad.containsKey("refuse")) {
				return refuse((String) ad.get("refuse"));
			}
			Map<String, Object> r = ok();
			long did = nextDid++;
			dids.put(did, number(ad.get("appid")));
			r.put("did", did);
			return r;
		}
		if (name.equals("soft_score.php")) {
			Long did = parse(p.get("did"));
			Map<String, Object> owner = did == null ? null : ad(String.valueOf(dids.get(did)));
			if (owner == null) {
				return refusal("unknown");
			}
			if (!paid.add(dids.get(did))) {
				return refusal("claimed");
			}
			Map<String, Object> r = ok();
			r.put("egg", owner.get("egg"));
			return r;
		}
		if (name.equals("sign_score.php")) {
			Map<String, Object> owner = ad(p.get("did"));
			Map<String, Object> sign = null;
			for (Object o : asList(owner == null ? null : owner.get("signinfo"))) {
				if (String.valueOf(asMap(o).get("signid")).equals(p.get("signid"))) {
					sign = asMap(o);
				}
			}
			if (sign == null) {
				return refusal("unknown");
			}
			if (!signed.add(owner.get("appid") + "/" + p.get("signid"))) {
				return refusal("claimed");
			}
			Map<String, Object> r = ok();
			r.put("egg", sign.get("egg"));
			return r;
		}
		return null;
	}

	/** One ad as the replies carry it: links made absolute; appimage the first image, or (detail) all of them. */
	private static Map<String, Object> item(Map<String, Object> ad, String base, boolean allImages) {
		Map<String, Object> item = new LinkedHashMap<String, Object>(ad);
		item.remove("places");
		item.remove("refuse");
		item.put("download", base + ad.get("download"));
		item.put("logo", base + ad.get("logo"));
		List<Object> images = new ArrayList<Object>();
		for (Object o : asList(ad.get("appimage"))) {
			images.add(base + o);
		}
		item.put("appimage", allImages ? images : images.isEmpty() ? "" : images.get(0));
		return item;
	}

	/** The ads shown at a place; "sign" are those with sign tasks, "all" every ad. */
	private static List<Map<String, Object>> ads(String place) {
		List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
		for (Object o : asList(data.get("ads"))) {
			Map<String, Object> ad = asMap(o);
			if (place.equals("all") || asList(ad.get("places")).contains(place)
					|| place.equals("sign") && !asList(ad.get("signinfo")).isEmpty()) {
				ads.add(ad);
			}
		}
		return ads;
	}

	private static Map<String, Object> ad(String appid) {
		Long id = parse(appid);
		for (Map<String, Object> ad : ads("all")) {
			if (id != null && id.equals(number(ad.get("appid")))) {
				return ad;
			}
		}
		return null;
	}

	private static Map<String, Object> ok() {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("status", 1);
		return r;
	}

	/** A refusal with the message of that name in the data's "messages". */
	private static Map<String, Object> refusal(String name) {
		return refuse((String) asMap(data.get("messages")).get(name));
	}

	private static Map<String, Object> refuse(String message) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("status", 0);
		r.put("message", message);
		return r;
	}

	/** GET query and POST form parameters together. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String form = new String(body.toByteArray(), StandardCharsets.UTF_8);
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void collectFiles(Object o) {
		if (o instanceof Map) {
			for (Object v : ((Map<?, ?>) o).values()) {
				collectFiles(v);
			}
		} else if (o instanceof List) {
			for (Object v : (List<?>) o) {
				collectFiles(v);
			}
		} else if (o instanceof String && (((String) o).startsWith("apk/") || ((String) o).startsWith("img/"))) {
			files.add((String) o);
		}
	}

	/** A solid PNG; the name is rrggbb_WxH.png. */
	private static byte[] image(String name) throws IOException {
		Matcher m = Pattern.compile("([0-9a-fA-F]{6})_(\\d+)x(\\d+)\\.png").matcher(name);
		if (!m.matches()) {
			throw new IllegalArgumentException(name);
		}
		int rgb = Integer.parseInt(m.group(1), 16);
		int w = Integer.parseInt(m.group(2));
		int h = Integer.parseInt(m.group(3));
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw.toByteArray());
		d.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.writeInt(body.length);
		out.write(t);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	private static List<Object> asList(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
	}

	private static Long number(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : parse(String.valueOf(o));
	}

	private static Long parse(String s) {
		try {
			return s == null ? null : Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Writes maps, lists, strings, numbers, booleans and null as JSON. */
	private static void write(StringBuilder b, Object v) {
		if (v instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			String sep = "";
			for (Object o : (List<?>) v) {
				b.append(sep);
				write(b, o);
				sep = ",";
			}
			b.append(']');
		} else if (v instanceof String) {
			b.append('"');
			for (char c : ((String) v).toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		} else {
			b.append(v);
		}
	}

	/** Reads the data file: objects (in key order), arrays, strings, numbers (Long or Double), true, false, null. */
	private static final class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				i++;
				skip();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					String key = (String) value();
					skip();
					i++; // ':'
					m.put(key, value());
					skip();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				i++;
				skip();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(value());
					skip();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if (c == 'n') {
							c = '\n';
						} else if (c == 't') {
							c = '\t';
						}
					}
					b.append(c);
				}
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String word = s.substring(start, i);
			if (word.equals("true") || word.equals("false")) {
				return Boolean.valueOf(word);
			}
			if (word.equals("null")) {
				return null;
			}
			return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
		}

		private void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}
	}
}
