/*
 * Holds the SQLite table name and the column names for installed-app records, so that queries can
 * refer to columns through constants; each value must equal the name used in the table's create
 * statement.
 */
package com.ralvelio.seven.dao.db;

public interface DatabaseConstant {

	public static final String INSTALL_ID = "_id";
	public static final String INSTALL_APPID       = "appid";
	public static final String INSTALL_STATE       = "intall_state";
	public static final String INSTALL_APP_NAME       = "appname";
	public static final String INSTALL_APPSCORE    = "score";
	public static final String INSTALL_PACKAGENAME ="packagename";
	public static final String INSTALL_SCORESTATE = "score_state";
	public static final String INSTALL_SCORETYPE  = "score_type";
	public static final String INSTALL_SCOREID    = "scoreid";
	public static final String INSTALL_SIGN_CONTROL   = "sign_control";
	public static final String INSTALL_SIGN_ID    = "sign_id";
	public static final String INSTALL_SIGN_MARK  = "sign_mark";
	public static final String INSTALL_SIGN_MESS  = "sign_mess";
	
	
	public static final String  TABLE_INSTALL  = "installed_app";
	/**
	 * Eleven column names, with _id at index 0; score_type and scoreid have constants above but
	 * are not in this array, and the order differs from the create statement's.
	 */
	public static final String[]  COLUMN =new String[]{
		INSTALL_ID,               // 0
		INSTALL_APPID,
		INSTALL_APP_NAME,
		INSTALL_APPSCORE,
		INSTALL_PACKAGENAME,
		INSTALL_SCORESTATE,
		INSTALL_STATE,
		INSTALL_SIGN_CONTROL,
		INSTALL_SIGN_ID,
		INSTALL_SIGN_MARK,
		INSTALL_SIGN_MESS
	};
}
