package com.ralvelio.seven.dao.util;

/**
 * 应用积分墙的接口
 */
public interface DevListener {
	
	
	/**
	 * 获取应用积分成功的时候的回调函数
	 * @param score	获取成功的积分数
	 */
	public void onDevSucceed(int score);
	
	/**
	 * 获取应用积分失败的时候的回调函数
	 * @param error,错误提示
	 */
	public void onDevFailed(String error);

}
