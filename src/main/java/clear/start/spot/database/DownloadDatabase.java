/*
 * Keeps resumable download state in SQLite as two tables with identical columns: "download" holds
 * one row per segment of each unfinished file, and "finish" holds the rows of completed files,
 * both keyed by file URL. Segment rows are written through values() and read back through read(),
 * and both follow the column order in COLUMNS. finishDownloadInfo moves a file's rows from the
 * first table to the second in one transaction. The shared instance also initializes SpotConfig,
 * so getInstance must run before any SpotConfig read or write.
 */
package clear.start.spot.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import clear.start.spot.download.DownloadInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载记录：download 表为进行中的下载（每个线程一行），finish 表为已完成的下载，都以文件地址为键
 */
public class DownloadDatabase extends SQLiteOpenHelper {

    /**
     * Index order here is what read() relies on: cursor column 0 is file_id, and so on up to 17
     * for retry_count. The same list names the columns copied by the insert-select in
     * finishDownloadInfo, so a column added to the tables must be added here and to values() and
     * read().
     */
    private static final String[] COLUMNS = { "file_id", "file_name", "file_url", "file_size",
            "file_state", "completed", "start_position", "end_position", "thread_id", "done_time",
            "installed", "open_times", "actived_count", "file_path", "owner_id",
            "file_description", "source_type", "retry_count" };

    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        super(context, "spot_download.db", null, 1);
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton holds no activity.
     * Initializing SpotConfig here is what makes its static getters usable.
     */
    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context.getApplicationContext());
            SpotConfig.init(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get the same schema, so the insert-select in finishDownloadInfo can copy
        // rows by column name. _id autoincrements and gives the insertion order that
        // queryActiveGroupsByUrl sorts on.
        for (String table : new String[] { "download", "finish" }) {
            db.execSQL("create table " + table + " (_id integer primary key autoincrement, "
                    + "file_id integer, file_name text, file_url text, file_size integer, "
                    + "file_state integer, completed integer, start_position integer, "
                    + "end_position integer, thread_id integer, done_time integer, "
                    + "installed integer, open_times integer, actived_count integer, "
                    + "file_path text, owner_id integer, file_description text, "
                    + "source_type integer, retry_count integer)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when at least one segment row exists for the URL. count() returns 0 when the query
     * yields no row.
     */
    public boolean hasDownloadInfo(String apkUrl) {
        return count("download", apkUrl) > 0;
    }

    public boolean hasFinishInfo(String apkUrl) {
        return count("finish", apkUrl) > 0;
    }

    /**
     * Removes every segment row for the URL, whatever its thread_id.
     */
    public void deleteDownloadInfo(String apkUrl) {
        getWritableDatabase().delete("download", "file_url=?", new String[] { apkUrl });
    }

    public void deleteFinishInfo(String apkUrl) {
        getWritableDatabase().delete("finish", "file_url=?", new String[] { apkUrl });
    }

    /**
     * Adds one segment row. Nothing here prevents a second row with the same URL and thread_id.
     */
    public void insertDownloadInfo(DownloadInfo info) {
        getWritableDatabase().insert("download", null, values(info));
    }

    /**
     * A row is matched by URL plus thread_id, so only the one segment's progress is overwritten.
     * Zero matching rows leave the table unchanged.
     */
    public void updateDownloadInfo(DownloadInfo info) {
        getWritableDatabase().update("download", values(info), "file_url=? and thread_id=?",
                new String[] { info.fileUrl, String.valueOf(info.threadId) });
    }

    // 下载完成：把记录移到 finish 表
    public void finishDownloadInfo(String apkUrl, long doneTime) {
        // Gives the 18 names joined with commas, used both as the target list and as the select
        // list so each value lands in the same-named column.
        String columns = TextUtils.join(",", COLUMNS);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // done_time is stamped before the copy so that the rows arriving in finish already
            // carry it.
            db.execSQL("update download set done_time=? where file_url=?",
                    new Object[] { doneTime, apkUrl });
            db.execSQL("insert into finish (" + columns + ") select " + columns
                    + " from download where file_url=?", new Object[] { apkUrl });
            // If any of the three statements throws, setTransactionSuccessful is skipped and
            // endTransaction rolls back, so the rows stay only in download.
            db.delete("download", "file_url=?", new String[] { apkUrl });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // 进行中的记录按文件地址分组，保持插入顺序
    public Map queryActiveGroupsByUrl() {
        // Ordering by _id keeps groups in the order of each URL's first row, and keeps segments in
        // insertion order within each group. For example, rows (A,t0), (A,t1), (B,t0), (A,t2) give
        // {A:[t0,t1,t2], B:[t0]}. An empty table gives an empty map.
        Map<String, ArrayList<DownloadInfo>> groups = new LinkedHashMap<String, ArrayList<DownloadInfo>>();
        Cursor cursor = getReadableDatabase().query("download", COLUMNS, null, null, null, null,
                "_id");
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = read(cursor);
                ArrayList<DownloadInfo> group = groups.get(info.fileUrl);
                if (group == null) {
                    group = new ArrayList<DownloadInfo>();
                    groups.put(info.fileUrl, group);
                }
                group.add(info);
            }
        } finally {
            cursor.close();
        }
        return groups;
    }

    private int count(String table, String apkUrl) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "select count(*) from " + table + " where file_url=?", new String[] { apkUrl });
        try {
            // count(*) always yields one row, and the 0 fallback covers a cursor with none.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Every field is written, including file_url and thread_id, so an update also rewrites those
     * two key columns with the same values.
     */
    private static ContentValues values(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("file_id", info.fileId);
        values.put("file_name", info.fileName);
        values.put("file_url", info.fileUrl);
        values.put("file_size", info.fileSize);
        values.put("file_state", info.fileState);
        values.put("completed", info.completed);
        values.put("start_position", info.startPosition);
        values.put("end_position", info.endPosition);
        values.put("thread_id", info.threadId);
        values.put("done_time", info.doneTime);
        values.put("installed", info.installed);
        values.put("open_times", info.openTimes);
        values.put("actived_count", info.activedCount);
        values.put("file_path", info.filePath);
        values.put("owner_id", info.ownerId);
        values.put("file_description", info.fileDescription);
        values.put("source_type", info.sourceType);
        values.put("retry_count", info.retryCount);
        return values;
    }

    /**
     * Indices assume a cursor whose columns are exactly COLUMNS in order, as in
     * queryActiveGroupsByUrl.
     */
    private static DownloadInfo read(Cursor cursor) {
        DownloadInfo info = new DownloadInfo();
        info.setFileId(cursor.getInt(0));
        info.setFileName(cursor.getString(1));
        info.setFileUrl(cursor.getString(2));
        info.setFileSize(cursor.getInt(3));
        info.setFileState(cursor.getInt(4));
        info.setCompleted(cursor.getInt(5));
        info.setStartPosition(cursor.getInt(6));
        info.setEndPosition(cursor.getInt(7));
        info.setThreadId(cursor.getInt(8));
        info.setDoneTime(cursor.getLong(9));
        info.setInstalled(cursor.getInt(10));
        info.setOpenTimes(cursor.getInt(11));
        info.setActivedCount(cursor.getInt(12));
        info.setFilePath(cursor.getString(13));
        info.setOwnerId(cursor.getInt(14));
        info.setFileDescription(cursor.getString(15));
        info.setSourceType(cursor.getInt(16));
        info.setRetryCount(cursor.getInt(17));
        return info;
    }
}
