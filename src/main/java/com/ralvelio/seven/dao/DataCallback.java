/*
 * Receives the outcome of a request, with one method for success and one for failure.
 */
package com.ralvelio.seven.dao;

public interface DataCallback {

	public void processDataSuccess(Object obj);

	public void processDataFail(Object obj);

}
