/*
 * Stand-in for the outside image-cache library com.imgcache.loader (not available): only the member the app
 * calls. A loader fetches the bytes of an image URL.
 */
package com.imgcache.loader.core;

public interface AsynImgCacheLoader {

	/** The bytes at the URL; throws when they cannot be fetched. */
	byte[] load(String url) throws Exception;
}
