/*
 * Stores DevAdsVo records in the installed_app SQLite table through DevScoreDbHelper, mapping each
 * record to ContentValues on write and back to a DevAdsVo on read. Each public call builds a
 * helper from the shared context and opens its own database. It checks that the database is open
 * and not locked, does its work, closes it, and on an exception logs and returns false or null.
 * The public methods are synchronized on the singleton, so calls through it run one at a time.
 */
package com.ralvelio.seven.dao.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvelio.seven.dao.BaseDbApi;
import com.ralvelio.seven.dao.db.DatabaseConstant;
import com.ralvelio.seven.dao.db.DevScoreDbHelper;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.ArrayList;
import java.util.List;

public class DbApiImpl implements BaseDbApi, DatabaseConstant {

	/**
	 * Overwritten by every getInstance call, so each new helper uses the most recently passed
	 * context.
	 */
	private static Context appContext = null;

	/**
	 * Created lazily by the first getInstance call.
	 */
	private static DbApiImpl instance = null;

	private DbApiImpl() {

	}

	/**
	 * The soft ID and score ID are stored as strings, so matching on appid elsewhere compares
	 * text. A null record gives empty ContentValues.
	 */
	private ContentValues toContentValues(DevAdsVo value) {
		ContentValues values = new ContentValues();
		if (value != null) {
			values.put("appid", String.valueOf(value.getSoftID()));
			values.put("scoreid", String.valueOf(value.getSoftGetScoreId()));
			values.put("score_state", value.getSoftScoreState());
			values.put("packagename", value.getSoftPack());
			values.put("appname", value.getSoftName());
			values.put("intall_state", value.getInstalled());
			values.put("score", value.getSoftScore());
			values.put("score_state", value.getSoftScoreState());
			values.put("sign_control", value.getSignType());
			values.put("score_type", value.getScoreType());
			values.put("sign_mark", value.getSignmark());
			values.put("sign_id", value.getSignid());
			values.put("sign_mess", value.getSignMess());
		}
		return values;
	}

	public static DbApiImpl getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new DbApiImpl();
		}
		return instance;
	}

	/**
	 * Turns every row into a DevAdsVo and closes the cursor. An empty cursor returns null, not an
	 * empty list, so callers must handle null. appid is read as text and parsed with
	 * Integer.valueOf, so a non-numeric value throws.
	 */
	private List readAdsList(Cursor cursor) {
		int count = cursor.getCount();
		if (count == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		List resultList = new ArrayList();
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			DevAdsVo apkInfo = new DevAdsVo();
			apkInfo.setSoftGetScoreId(cursor.getInt(cursor.getColumnIndex("scoreid")));
			apkInfo.setSoftName(cursor.getString(cursor.getColumnIndex("appname")));
			apkInfo.setInstalled(cursor.getInt(cursor.getColumnIndex("intall_state")));
			apkInfo.setSoftPack(cursor.getString(cursor.getColumnIndex("packagename")));
			apkInfo.setSoftScore(cursor.getString(cursor.getColumnIndex("score")));
			apkInfo.setSoftScoreState(cursor.getInt(cursor.getColumnIndex("score_state")));
			apkInfo.setScoreType(cursor.getInt(cursor.getColumnIndex("score_type")));
			apkInfo.setSignid(cursor.getString(cursor.getColumnIndex("sign_id")));
			apkInfo.setSignmark(cursor.getInt(cursor.getColumnIndex("sign_mark")));
			apkInfo.setSignMess(cursor.getString(cursor.getColumnIndex("sign_mess")));
			apkInfo.setSignType(cursor.getInt(cursor.getColumnIndex("sign_control")));
			apkInfo.setSoftID(Integer.valueOf(cursor.getString(cursor.getColumnIndex("appid"))));
			resultList.add(apkInfo);
			cursor.moveToNext();
		}
		cursor.close();
		return resultList;
	}

	/**
	 * Runs an arbitrary query on its own readable database and returns what readAdsList gives. The
	 * result is null when there are no rows or when anything throws.
	 */
	private List queryInstalled(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		SQLiteDatabase db = null;
		List installList = null;
		try {
			DevScoreDbHelper dbHelper = new DevScoreDbHelper(appContext);
			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("installed_app", columns, selection, selectionArgs, groupBy, having, orderBy);
			installList = readAdsList(cursor);
			db.close();
			return installList;
		} catch (Exception ex) {
			Logger.error("BaseDbApiImpl", ex);
			if (db != null) {
				db.close();
			}
			return null;
		}
	}

	/**
	 * Returns false without writing when the input is null or empty, or when the database is
	 * closed or locked. Otherwise it returns true only if every row got a positive row id.
	 * Example: three records where the second insert fails leaves the first and third stored and
	 * returns false.
	 */
	public synchronized boolean insert(DevAdsVo... values) {
		SQLiteDatabase db = null;
		try {
			DevScoreDbHelper dbHelper = new DevScoreDbHelper(appContext);
			db = dbHelper.getWritableDatabase();

			boolean flag = true;
			if (values == null || values.length <= 0 || db == null || !db.isOpen() || db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads()) {
				flag = false;
				if (db != null) {
					db.close();
				}
				return flag;
			} else {
				long result = 0;
				// All rows are committed together when setTransactionSuccessful is followed by
				// endTransaction.
				db.beginTransaction();
				for (int i = 0; i < values.length; i++) {
					result = db.insert("installed_app", null, toContentValues(values[i]));
					// A failed row makes the whole batch report false; the rows that went in stay.
					if (result <= 0) {
						flag = false;
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
				return flag;
			}

		} catch (Exception ex) {
			Logger.error("BaseDbApiImpl", ex);
			if (db != null) {
				db.close();
			}
			return false;
		}
	}

	/**
	 * Returns true only when at least one row was removed, so an appId that matches nothing gives
	 * false.
	 */
	public synchronized boolean delete(String appId) {
		SQLiteDatabase db = null;
		try {
			DevScoreDbHelper dbHelper = new DevScoreDbHelper(appContext);
			db = dbHelper.getWritableDatabase();
			boolean flag = true;
			if (db == null || !db.isOpen() || db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads()) {
				flag = false;
				if (db != null) {
					db.close();
				}
				return flag;
			} else {
				int result = 0;
				// A null or blank appId deletes every row in the table.
				if (appId == null || appId.trim().length() <= 0) {
					result = db.delete("installed_app", null, null);
				} else {
					// The appId is compared as text against the appid column, which
					// toContentValues fills with String.valueOf of the soft ID.
					result = db.delete("installed_app", "appid=?", new String[] {appId
					});
				}
				flag = result > 0;
				db.close();
				return flag;
			}
		} catch (Exception ex) {
			Logger.error("BaseDbApiImpl", ex);
			if (db != null) {
				db.close();
			}
			return false;
		}
	}

	/**
	 * Overwrites every mapped column of the row whose appid equals the record's soft ID. It
	 * returns true if a row matched and never creates a missing row. A null record throws inside
	 * the try, so the method returns false.
	 */
	public synchronized boolean update(DevAdsVo values) {
		SQLiteDatabase db = null;

		try {
			DevScoreDbHelper dbHelper = new DevScoreDbHelper(appContext);
			db = dbHelper.getWritableDatabase();
			boolean flag = true;
			if (db == null || !db.isOpen() || db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads()) {
				flag = false;
				if (db != null) {
					db.close();
				}
				return flag;
			} else {
				int result = db.update("installed_app", toContentValues(values), "appid=?", new String[] {String.valueOf(values.getSoftID())
				});
				flag = result > 0;
				db.close();
				return flag;
			}
		} catch (Exception ex) {
			Logger.error("BaseDbApiImpl", ex);
			if (db != null) {
				db.close();
			}
			return false;
		}

	}

	/**
	 * Returns the matching records. The result is null when nothing matches, when the database is
	 * closed or locked, or when a query fails.
	 */
	public synchronized List select(String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		List list = null;
		try {
			DevScoreDbHelper dbHelper = new DevScoreDbHelper(appContext);
			db = dbHelper.getReadableDatabase();
			if (db != null) {
				if (db.isOpen() && !db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
					// Both selection and selectionArgs must be given to filter.
					if (selection != null && selectionArgs != null) {
						// The filtered path reads through queryInstalled on a separate database
						// handle. The unfiltered path below reads every row of the table on this
						// handle.
						list = queryInstalled(null, selection, selectionArgs, null, null, null);
					} else {
						Cursor cursor = db.query("installed_app", null, null, null, null, null, null);
						list = readAdsList(cursor);
					}
				}
				db.close();
			}
			return list;
		} catch (Exception ex) {
			Logger.error("BaseDbApiImpl", ex);
			if (db != null) {
				db.close();
			}
			return null;
		}
	}
}
