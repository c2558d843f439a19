/*
 * Base for parsers that turn a raw response and its RequestVo into a result object.
 */
package com.ralvelio.seven.dao;

import com.ralvelio.seven.vo.RequestVo;

import org.json.JSONException;

public abstract class ResponseParser {

	public abstract Object parse(Object response, RequestVo requestVo) throws JSONException;

}
