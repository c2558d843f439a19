/*
 * A singleton over DevFileOperationImpl that offers byte-array reads and writes, addressed by
 * directory and file name.
 */
package com.ralvelio.seven.util;

/**
 * 文件操作单例
 */
public class DevFileUtil extends DevFileOperationImpl {

	private static DevFileUtil instance = null;

	private DevFileUtil() {
		super();
	}

	public static synchronized DevFileUtil getInstance() {
		if (instance == null) {
			instance = new DevFileUtil();
		}
		return instance;
	}

	/**
	 * 读取文件内容，文件不存在或为空时返回 null
	 */
	public byte[] readFileAt(String dirPath, String fileName) {
		// The cast expects the inherited reader to return a byte array; any other non-null result
		// would throw ClassCastException here.
		return (byte[]) readFileByName(dirPath, fileName);
	}

	/**
	 * 写文件内容，目录不存在时创建
	 */
	public boolean saveFile(String dirPath, String fileName, byte[] data) {
		return writeFileByName(dirPath, fileName, data);
	}
}
