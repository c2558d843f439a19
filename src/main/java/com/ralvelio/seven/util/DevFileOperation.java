/*
 * Reads and writes whole files as byte arrays, either from a File or from a directory path plus a
 * file name. The by-name methods first go through getOrCreateFile, which makes missing directories
 * and an empty file, so reading by name also leaves a file on disk. Failures are logged and
 * reported as null or false rather than thrown.
 */
package com.ralvelio.seven.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件基础操作
 */
public class DevFileOperation {

	public DevFileOperation() {
	}

	/**
	 * 读取文件内容
	 * @param file 文件
	 */
	public Object readFile(File file) {
		// The result is the byte[] of the whole file, copied in 1024-byte chunks; a 2500-byte file
		// takes reads of 1024, 1024 and 452 bytes before read returns -1.
		Object result = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			BufferedInputStream bi = new BufferedInputStream(in, 1024);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int pos = 0;
			while ((pos = bi.read(b)) != -1) {
				out.write(b, 0, pos);
			}
			out.flush();
			result = out.toByteArray();
			out.close();
			bi.close();
			in.close();

		} catch (Exception e) {
			// Any failure while opening or reading gives null, and the finally block still closes
			// the raw stream.
			Logger.error("DevFileBaseOpreation", e.getMessage());
			result = null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				Logger.error("DevFileBaseOpreation", e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 读取文件内容
	 * @param dirPath 路径名称
	 * @param fileName 文件名称
	 */
	public Object readFileByName(String dirPath, String fileName) {
		File file = getOrCreateFile(dirPath, fileName);
		Object result = null;
		if (file != null) {
			// A file that was missing has just been created empty by getOrCreateFile, so it and
			// any other zero-length file return null without being opened.
			if (file.length() > 0) {
				result = readFile(file);
			}
		}
		return result;
	}

	/**
	 * 写文件内容
	 * @param file 文件
	 * @param data 要写入的数据
	 */
	public boolean writeFile(File file, byte[] data) {
		FileOutputStream output = null;
		boolean result = true;
		try {
			// FileOutputStream truncates an existing file, so data replaces the old content
			// instead of appending to it.
			output = new FileOutputStream(file);
			output.write(data);
			output.flush();
		} catch (Exception e) {
			result = false;
			Logger.error("DevFileBaseOpreation", e.getMessage());
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				Logger.error("DevFileBaseOpreation", e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 写文件内容
	 * @param dirPath 路径名称
	 * @param fileName 文件名称
	 * @param data 要写入的数据
	 */
	public boolean writeFileByName(String dirPath, String fileName, byte[] data) {
		boolean result = false;
		File file = getOrCreateFile(dirPath, fileName);
		if (file != null) {
			result = writeFile(file, data);
		}
		return result;
	}

	/**
	 * 取得文件，如果文件不存在则创建
	 * @param dirPath 路径名称
	 * @param fileName 文件名称
	 */
	protected File getOrCreateFile(String dirPath, String fileName) {
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File file = new File(dirFile, fileName);
		try {
			// An existing regular file is returned as is; otherwise createNewFile returns false
			// when something with that name already exists, such as a directory, and the method
			// gives null.
			if (file.isFile() && file.exists()) {
				return file;
			}
			if (file.createNewFile()) {
				return file;
			}
		} catch (Exception e) {
			Logger.error("DevFileBaseOpreation", e.getMessage());
		}
		return null;
	}
}
