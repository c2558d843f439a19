/*
 * Callback reporting an installed package with its score id, score and flag.
 */
package com.ralvelio.seven.dao.util;

public interface DevScoreWallListListener {
	
	/**
	 * 在应用安装完成之后调用，package , score_id , score_num
	 */
	public void onPackageInstalled (String packageName, int scoreId, int score, boolean type );
	
}
