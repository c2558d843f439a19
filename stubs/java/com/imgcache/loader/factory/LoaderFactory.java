/*
 * Stand-in for the outside image-cache library com.imgcache.loader (not available): only the member the app
 * calls. The one kind of loader it makes reads the bytes of a URL over HTTP (HttpURLConnection).
 */
package com.imgcache.loader.factory;

import com.imgcache.loader.core.AsynImgCacheLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoaderFactory {

	/** A loader of the given kind; the app asks for kind 1, the network loader, which is the only kind. */
	public static AsynImgCacheLoader getLoader(int type) {
		return new AsynImgCacheLoader() {
			@Override
			public byte[] load(String url) throws IOException {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(15000);
				try {
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
					}
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
					return out.toByteArray();
				} finally {
					connection.disconnect();
				}
			}
		};
	}
}
