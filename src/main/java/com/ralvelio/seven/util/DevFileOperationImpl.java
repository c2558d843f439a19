/*
 * Adds nothing to DevFileOperation and only inherits its file read and write methods.
 */
package com.ralvelio.seven.util;

public class DevFileOperationImpl extends DevFileOperation {

	public DevFileOperationImpl() {
		super();
	}
	
}
