/*
 * Opens the devScore_db SQLite database through SQLiteOpenHelper and defines its single
 * installed_app table, whose name and columns match the constants in DatabaseConstant. The
 * framework calls onCreate when the database file is first created and onUpgrade when the stored
 * version is older than DB_VERSION.
 */
package com.ralvelio.seven.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DevScoreDbHelper extends SQLiteOpenHelper {

	public static String DB_NAME = "devScore_db";
	public static int DB_VERSION = 13 ;  //13
	
	
	public DevScoreDbHelper(Context context) {
		super(context,DB_NAME,null,DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(
		"create table if not exists installed_app(" +
		"_id integer primary key autoincrement," +   // 0
		"appid text,"+                               // 1
		"appname text, "+                            // 2
		"packagename text not null,"+                 // 3
		"score text, "+                               // 4
		"sign_id text,"+                              // 5 
		"sign_mess text,"+                            // 6
		"score_state integer, "+                       // 7
		"sign_control integer,"+                      // 8
		"intall_state integer, "+                      // 9
		"score_type integer, "+                        // 10
		"scoreid integer, "+                          // 11
		"sign_mark integer);"                           // 12
		);   
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
		// Every upgrade drops the table along with its rows and rebuilds it empty, so install and
		// score records are not carried across a DB_VERSION bump.
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseConstant.TABLE_INSTALL);
		onCreate(db);
	}
		
	

}
