package com.ralvelio.seven.dao.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.dao.BaseImageApi;
import com.ralvelio.seven.dao.provider.ImageApiProvider;
import com.ralvelio.seven.util.AppDirs;
import com.zyp.beautify.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageApiImplTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private final BaseImageApi api = ImageApiProvider.getImageApi(app);

	@Test
	public void fetchesOnceThenReadsTheCacheFile() throws Exception {
		StandIn.start();
		String url = app.getString(R.string.ge_server_url) + "img/10ac84_72x72.png";
		// The cache name joins the tag and the URL's last segment with an underscore and adds the
		// suffix shown; the test depends on that exact pattern.
		File cached = new File(AppDirs.imageCacheDir, "ledger_10ac84_72x72.png.mumayi");
		// Deleted first so the first call must go to the server.
		cached.delete();
		byte[] fetched = api.getBitmapImage("ledger", url);
		// 0x89 is the first byte of the PNG signature, so the raw file bytes came back, not a
		// decoded bitmap.
		assertEquals((byte) 0x89, fetched[0]);
		assertEquals(fetched.length, cached.length());
		// the next call must read the cached file, not the server
		byte[] mark = { 1, 2, 3 };
		// Overwriting the file with three bytes that are no image proves the second call returns
		// the file's contents instead of fetching again.
		FileOutputStream out = new FileOutputStream(cached);
		out.write(mark);
		out.close();
		assertArrayEquals(mark, api.getBitmapImage("ledger", url));
	}

	@Test
	public void givesAnInstalledAppsIconOnly() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.standin.ledger";
		shadowOf(app.getPackageManager()).installPackage(info);
		assertNotNull(api.getDrawableImage("com.standin.ledger"));
		// An unknown package yields null rather than a default icon.
		assertNull(api.getDrawableImage("com.standin.absent"));
	}
}
