/*
 * Downloads one apk in up to three byte-range segments, each on its own thread, and saves each
 * segment's progress as a DownloadInfo row so a later round can resume. isDone runs one round: it
 * loads or creates the rows, starts threads for the unfinished segments, and blocks until they
 * end. It then reports completion, a stop, or a failure that the caller should retry. pause and
 * release stop a round by setting stopped and closing the open connections. The round counter
 * makes threads from an earlier round discard their data. Progress reaches the caller as messages
 * on handler.
 */
package clear.start.spot.download;

import android.content.Context;
import android.os.Handler;

import clear.start.spot.database.DownloadDatabase;
import clear.start.spot.database.SpotConfig;
import clear.start.spot.image.AppHelper;
import clear.start.spot.image.FileUtils;
import clear.start.spot.model.AdInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个 apk 的分段断点下载：每段一个线程，每段一行 DownloadInfo 存在 DownloadDatabase 中。
 * ProgressChecker 调用 isDone() 时开始（或继续）下载，并等到这一轮结束。
 */
class DownloadTask {

    /**
     * Segment count for files of at least THREAD_COUNT * 8192 = 24576 bytes. Smaller files get a
     * single segment.
     */
    private static final int THREAD_COUNT = 3;

    final AdInfo info;
    // 暂停了，等待重新开始
    boolean pendingRestart;

    private final Context context;
    private final Handler handler;
    private final DownloadDatabase database;
    private final File file;
    /**
     * Segment rows shared by the worker threads and isDone. Access to the list is synchronized on
     * the list itself, and each row's completed/offset update is synchronized on that row.
     */
    private final List<DownloadInfo> rows = new ArrayList<DownloadInfo>();
    /**
     * Threads of the rounds started so far, kept until clearWorker. getActiveCount counts only the
     * live ones.
     */
    private final List<Thread> workers = new ArrayList<Thread>();
    /**
     * Connections opened by open() and not yet released, kept so release can disconnect them to
     * unblock reading threads.
     */
    private final List<HttpURLConnection> connections = new ArrayList<HttpURLConnection>();

    // 每一轮下载的编号，旧一轮的线程看到编号变了就退出
    private volatile int round;
    private volatile boolean stopped;
    private volatile boolean finished;
    private volatile boolean waitingNetwork;
    private volatile boolean ready;
    private int retryCount;
    /**
     * Last percentage sent by report. -1 lets the first progress value, even 0, be sent.
     */
    private int percent = -1;

    DownloadTask(Context context, Handler handler, AdInfo info) {
        this.context = context;
        this.handler = handler;
        this.info = info;
        // getInstance runs before setConfigString below because it initializes SpotConfig.
        this.database = DownloadDatabase.getInstance(context);
        this.file = new File(FileUtils.getFilePath(info.adId, info.apk),
                FileUtils.getFileName(info.adId, info.apk));
        // RecoveryThread 按广告 id 读回
        SpotConfig.setConfigString(String.valueOf(info.adId), info.toJson());
    }

    /**
     * Set only by finish(), to whether every segment is fully downloaded.
     */
    boolean isFinished() {
        return finished;
    }

    /**
     * Counts threads still alive, so it falls back to zero once a round's threads end, even before
     * clearWorker runs.
     */
    int getActiveCount() {
        int count = 0;
        synchronized (workers) {
            for (Thread worker : workers) {
                if (worker.isAlive()) {
                    count++;
                }
            }
        }
        return count;
    }

    boolean isWaitingNetwork() {
        return waitingNetwork;
    }

    boolean isReady() {
        return ready;
    }

    int getRetryCount() {
        return retryCount;
    }

    void setPaused(boolean paused) {
        pendingRestart = paused;
    }

    // 没有网络：读出已有的记录，等网络恢复
    void prepare() {
        // Marking ready after loading lets the caller show saved progress while no connection is
        // made.
        loadRows();
        waitingNetwork = true;
    }

    // 停止线程，保留进度
    void pause() {
        pendingRestart = true;
        // The flag records whether the pause came from lost connectivity, as opposed to a pause
        // while the network is up.
        waitingNetwork = !AppHelper.isNetworkConnected(context);
        release();
    }

    // 关闭连接（在另一个线程里，不阻塞调用方），正在读的线程随之结束
    void release() {
        stopped = true;
        final List<HttpURLConnection> open;
        synchronized (connections) {
            // The snapshot is taken and the list cleared under the lock, so connections opened
            // later are not disconnected by this call.
            open = new ArrayList<HttpURLConnection>(connections);
            connections.clear();
        }
        // disconnect can block on network I/O, so it runs on a new thread and the caller returns
        // at once.
        new Thread() {
            public void run() {
                for (HttpURLConnection connection : open) {
                    connection.disconnect();
                }
            }
        }.start();
    }

    void clearWorker() {
        synchronized (workers) {
            workers.clear();
        }
    }

    // 这一轮结束；所有分段都下完才算完成
    void finish() {
        // With no rows loaded, isComplete is false.
        finished = isComplete();
    }

    void deleteFile(String apkUrl) {
        database.deleteDownloadInfo(apkUrl);
        file.delete();
    }

    /** 下载（或继续下载）并等待；返回 false 表示失败需要重试。 */
    boolean isDone() {
        // Returns true, with no download, when activeWorkers does not map this URL to this very
        // task, so a replaced task ends without a retry.
        if (DownloadManager.activeWorkers.get(info.apk) != this) {
            return true;
        }
        // Bumping round first makes threads of any earlier round stop at their next buffer.
        // current is what this round's threads compare against.
        final int current = ++round;
        stopped = false;
        pendingRestart = false;
        waitingNetwork = false;
        // Offline: the task pauses and reports no retry. The network receiver is what restarts it.
        if (!AppHelper.isNetworkConnected(context)) {
            pause();
            return true;
        }
        try {
            if (!prepareRows()) {
                // false from prepareRows means the failure was already sent to the handler (HTTP
                // 4xx, empty size, or deleted file), so no retry is asked for.
                return true;
            }
            List<Thread> threads = new ArrayList<Thread>();
            for (final DownloadInfo row : rows) {
                // Only segments with bytes left get a thread. With all segments done, nothing
                // starts and isComplete below finishes the file.
                if (row.completed < row.endPosition - row.startPosition) {
                    threads.add(new Thread() {
                        public void run() {
                            transfer(row, current);
                        }
                    });
                }
            }
            synchronized (workers) {
                workers.addAll(threads);
            }
            for (Thread thread : threads) {
                thread.start();
            }
            for (Thread thread : threads) {
                // Waits for every segment thread. An InterruptedException here, or an IOException
                // from prepareRows, ends up in the empty catch and falls through to the checks
                // below.
                thread.join();
            }
        } catch (Exception e) {
            // 这一轮失败
        }
        if (isComplete()) {
            // Moves the rows to the finish table before sending the final 100 percent message
            // 10017, which report never sends.
            database.finishDownloadInfo(info.apk, System.currentTimeMillis());
            handler.obtainMessage(10017, 100, 0, info).sendToTarget();
            return true;
        }
        // A stop, or a newer round started meanwhile, means the shortfall was intended, so no
        // retry is counted.
        if (stopped || current != round) {
            return true;
        }
        retryCount++;
        return false;
    }

    private void loadRows() {
        synchronized (rows) {
            if (rows.isEmpty()) {
                // Only the first call reads the database. Later calls keep the in-memory rows,
                // whose completed values are newer than the saved ones.
                List group = (List) database.queryActiveGroupsByUrl().get(info.apk);
                if (group != null) {
                    rows.addAll(group);
                }
            }
        }
        ready = true;
    }

    // 第一次下载时取文件大小、分段、写记录
    private boolean prepareRows() throws Exception {
        // Rows already saved for this URL mean the split is reused and only the file is checked.
        loadRows();
        if (rows.isEmpty()) {
            // A request without a Range header, made only to read the status and length. It is
            // registered in connections like any other.
            HttpURLConnection connection = open(null);
            int code = connection.getResponseCode();
            int size = connection.getContentLength();
            connection.disconnect();
            // A 5xx or another non-200, non-4xx code throws, so isDone counts a retry. A 4xx is
            // treated as final below.
            if (code != HttpURLConnection.HTTP_OK && code / 100 != 4) {
                throw new IOException("HTTP " + code);
            }
            if (code / 100 == 4 || size <= 0) {
                handler.obtainMessage(10009, "下载失败：" + info.name).sendToTarget();
                handler.obtainMessage(10013, info).sendToTarget();
                return false;
            }
            file.getParentFile().mkdirs();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            // Pre-sizes the file so each thread can seek to its own offset and write out of order.
            out.setLength(size);
            out.close();
            int count = size < THREAD_COUNT * 8192 ? 1 : THREAD_COUNT;
            DownloadInfo base = new DownloadInfo(info);
            base.setFileSize(size);
            for (int i = 0; i < count; i++) {
                DownloadInfo row = (DownloadInfo) base.clone();
                row.setThreadId(i);
                row.setStartPosition(i * (size / count));
                // Segments split size/count bytes each, and the last takes the remainder. For size
                // 100000 and 3 segments: [0,33333), [33333,66666), [66666,100000). endPosition is
                // exclusive.
                row.setEndPosition(i == count - 1 ? size : (i + 1) * (size / count));
                database.insertDownloadInfo(row);
                synchronized (rows) {
                    rows.add(row);
                }
            }
        } else if (!file.exists()) {
            // 文件没了，从头下载
            handler.obtainMessage(10025, "安装包已被删除，重新下载：" + info.name).sendToTarget();
            handler.obtainMessage(10024, info).sendToTarget();
            return false;
        }
        return true;
    }

    private void transfer(DownloadInfo row, int current) {
        RandomAccessFile out = null;
        // Progress already in the database. It is compared with completed to decide when to save
        // again.
        int saved = row.completed;
        try {
            out = new RandomAccessFile(file, "rw");
            int offset;
            synchronized (row) {
                offset = row.startPosition + row.completed;
            }
            // HTTP ranges are inclusive, hence endPosition - 1. For offset 30000 and end 33333 the
            // header is bytes=30000-33332.
            HttpURLConnection connection = open("bytes=" + offset + "-" + (row.endPosition - 1));
            InputStream in = connection.getInputStream();
            // A 200 means the server sent the whole file from byte 0, so the first offset bytes
            // are read and dropped. A 206 starts at offset.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 服务器不支持分段，跳过前面的部分
                for (long left = offset; left > 0; ) {
                    long skipped = in.skip(left);
                    if (skipped <= 0) {
                        throw new IOException("short body");
                    }
                    left -= skipped;
                }
            }
            byte[] buffer = new byte[8192];
            int length;
            // The offset check ends the loop once the segment is full, even if the server keeps
            // sending past the requested range.
            while (offset < row.endPosition && (length = in.read(buffer)) > 0) {
                synchronized (row) {
                    // A stop or a newer round makes this thread exit before writing, so stale data
                    // never lands in the file.
                    if (stopped || current != round) {
                        break;
                    }
                    // Trims the final chunk to the segment end. With end 33333, offset 30000 and
                    // 8192 bytes read, only 3333 are written.
                    length = Math.min(length, row.endPosition - offset);
                    out.seek(offset);
                    out.write(buffer, 0, length);
                    offset += length;
                    row.completed = offset - row.startPosition;
                }
                // Saves at most once per 64 KiB (65536 bytes) of new data. The finally block saves
                // the rest.
                if (row.completed - saved >= 65536) {
                    saved = row.completed;
                    database.updateDownloadInfo(row);
                }
                report();
            }
        } catch (IOException e) {
            // isDone 决定是否重试
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            // Saves progress made since the last write, also after a failure, so the next round
            // resumes from here.
            if (row.completed != saved) {
                database.updateDownloadInfo(row);
            }
        }
    }

    private boolean isComplete() {
        synchronized (rows) {
            for (DownloadInfo row : rows) {
                if (row.completed < row.endPosition - row.startPosition) {
                    return false;
                }
            }
            // No rows at all counts as not complete.
            return !rows.isEmpty();
        }
    }

    // 进度有变化时发 10017；100 只在 isDone 里发一次
    private void report() {
        long done = 0;
        long size = 0;
        synchronized (rows) {
            for (DownloadInfo row : rows) {
                done += row.completed;
                size += row.endPosition - row.startPosition;
            }
        }
        synchronized (this) {
            // For 50000 of 100000 bytes this gives 50. The check below sends only increases under
            // 100, so each percentage is sent at most once per task.
            int now = (int) (done * 100 / size);
            if (now < 100 && now > percent) {
                percent = now;
                handler.obtainMessage(10017, now, 0, info).sendToTarget();
            }
        }
    }

    private HttpURLConnection open(String range) throws IOException {
        // Timeouts: 10 s to connect and 20 s between reads, so a stalled segment ends with an
        // IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(info.apk).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        synchronized (connections) {
            connections.add(connection);
        }
        return connection;
    }
}
