/*
 * Runs DownloadManager and DownloadService under Robolectric against real HTTP servers. It checks
 * the saved file, each ad's notification, the rows in DownloadDatabase and the static
 * activeWorkers map. DownloadDatabase's singleton and activeWorkers are static, so setUp resets
 * both. tearDown releases any worker still listed, closes the database and stops the local server.
 * A download counts as done once a broadcast with command 4 has been sent, which finished() waits
 * for while moving the main looper's clock. FileServer lets a test park a download exactly halfway
 * and then resume it.
 */
package clear.start.spot.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import clear.start.spot.database.DownloadDatabase;
import clear.start.spot.database.SpotConfig;
import clear.start.spot.image.FileUtils;
import clear.start.spot.image.KeyStrings;
import clear.start.spot.model.AdInfo;

import com.ralvelio.seven.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * The expected content at the URL built by standInAd; its length also sets the row's end
     * position in the resume test.
     */
    private static final String STAND_IN_BODY = "stand-in package calendar.apk\n";

    private Application app;
    private DownloadManager manager;
    private ConnectivityManager connectivity;
    /**
     * Saved before any test switches the network off, so the pause test can put it back.
     */
    private NetworkInfo online;
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = DownloadDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Without this, workers left by an earlier test would count toward the limit of five
        // downloads.
        DownloadManager.activeWorkers.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        online = connectivity.getActiveNetworkInfo();
        manager = new DownloadManager(app);
    }

    @After
    public void tearDown() throws Exception {
        // Workers still listed after a test are released, so their threads stop instead of running
        // on into the next test.
        for (Object worker : DownloadManager.activeWorkers.values()) {
            ((DownloadTask) worker).release();
        }
        DownloadManager.activeWorkers.clear();
        manager.database.close();
        if (server != null) {
            // Lifting hold lets parked serve threads finish, and closing the socket makes accept()
            // throw, which ends the server loop.
            server.hold = false;
            server.socket.close();
        }
    }

    @Test
    public void serviceDownloadsTheTaskItIsStartedWithThenOffersInstall() throws Exception {
        AdInfo info = standInAd();
        Robolectric.buildService(DownloadService.class, start(info)).create().startCommand(0, 1);

        assertTrue(finished());
        assertEquals(STAND_IN_BODY, new String(Files.readAllBytes(file(info).toPath()), "UTF-8"));
        assertEquals("下载完成", notification(info).tickerText.toString());
        // The install offer is an ACTION_VIEW activity on the saved file, and the URL's row moves
        // from the active table to the finish table.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file(info).getPath(), install.getData().getPath());
        assertTrue(manager.database.hasFinishInfo(info.apk));
        assertFalse(manager.database.hasDownloadInfo(info.apk));
        assertFalse(DownloadManager.activeWorkers.containsKey(info.apk));
    }

    @Test
    public void createdServiceContinuesUnfinishedRowsAndDropsFinishedOnes() throws Exception {
        AdInfo info = standInAd();
        DownloadInfo row = new DownloadInfo(info);
        // The end position is the full body length and 10 bytes are marked done, so only bytes
        // from 10 onward should be fetched.
        row.setEndPosition(STAND_IN_BODY.length());
        row.setCompleted(10);
        manager.database.insertDownloadInfo(row);
        // The service is created with no intent, so this row and the ad JSON stored under its adId
        // are all it has to go on.
        SpotConfig.setConfigString(String.valueOf(info.adId), info.toJson());
        // The file is filled with 'x' to full length. The check below expects the first 10 bytes
        // to survive, which shows that the resume writes from byte 10 without truncating.
        byte[] partial = new byte[STAND_IN_BODY.length()];
        Arrays.fill(partial, (byte) 'x');
        file(info).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(info))) {
            out.write(partial);
        }
        // completed equals the end position, so this row is already finished, and creating the
        // service must delete it.
        DownloadInfo done = new DownloadInfo(ad(7, "http://127.0.0.1:1/done.apk"));
        done.setEndPosition(5);
        done.setCompleted(5);
        manager.database.insertDownloadInfo(done);

        Robolectric.buildService(DownloadService.class).create();

        assertTrue(finished());
        assertEquals("xxxxxxxxxx" + STAND_IN_BODY.substring(10),
                new String(Files.readAllBytes(file(info).toPath()), "UTF-8"));
        assertFalse(manager.database.hasDownloadInfo(done.fileUrl));
    }

    @Test
    public void serviceStopsWhenNetworkDropsAndATapOnTheNotificationResumes() throws Exception {
        AdInfo info = slowAd();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start(info))
                .create().startCommand(0, 1);
        DownloadTask task = (DownloadTask) DownloadManager.activeWorkers.get(info.apk);
        // FileServer's body is 20000 bytes and it parks after 10000, so 50% means the download is
        // held at the halfway point.
        assertTrue(StandIn.await(() -> progressText(info).equals("正在下载，已完成50%")));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Losing the network is announced by broadcast, and idling the main looper delivers it to
        // the receiver.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常，下载暂停",
                notification(info).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Releasing the parked connection lets the worker threads end. No command 4 may follow,
        // since the download was paused, not finished.
        server.hold = false;
        assertTrue(StandIn.await(() -> task.getActiveCount() == 0));
        assertFalse(commandSent(4));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Tapping the notification must start DownloadService again; the intent is then delivered
        // by hand to the same service.
        notification(info).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), tap.getComponent().getClassName());
        service.withIntent(tap).startCommand(0, 2);
        assertTrue(finished());
        // The resumed request's Range header began at 10000, the half that was already saved.
        assertEquals(10000, server.from);
        assertTrue(Arrays.equals(server.body, Files.readAllBytes(file(info).toPath())));
    }

    @Test
    public void cancelTaskStopsWorkerAndDeletesFile() throws Exception {
        AdInfo info = slowAd();
        manager.startDownload(info, false);
        DownloadTask task = (DownloadTask) DownloadManager.activeWorkers.get(info.apk);
        assertTrue(StandIn.await(() -> progressText(info).endsWith("50%")));

        manager.cancelTask(info.apk, true, true);
        // Released after the cancel so that the worker's read returns and the worker can see the
        // cancel.
        server.hold = false;

        assertTrue(StandIn.await(() -> task.getActiveCount() == 0));
        // Moves the main looper's clock on by 2 seconds, so work posted with a delay runs before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(file(info).exists());
        assertFalse(manager.database.hasDownloadInfo(info.apk));
        assertFalse(DownloadManager.activeWorkers.containsKey(info.apk));
    }

    @Test
    public void sixthDownloadAndMissingStorageAreRefused() {
        // Offline, so the five accepted downloads stay listed in activeWorkers while the sixth is
        // tried.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int id = 1; id <= 6; id++) {
            manager.startDownload(ad(id, "http://127.0.0.1:1/" + id + ".apk"), false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前已有5下载任务，请稍后下载", ShadowToast.getTextOfLatestToast());
        assertEquals(5, DownloadManager.activeWorkers.size());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        manager.startDownload(ad(9, "http://127.0.0.1:1/9.apk"), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("存储卡装载失败，无法继续下载", ShadowToast.getTextOfLatestToast());
        assertEquals(5, DownloadManager.activeWorkers.size());
    }

    @Test
    public void failedDownloadIsRetriedEightTimesThenDropped() throws Exception {
        server = new FileServer();
        server.broken = true;
        AdInfo info = ad(8, "http://127.0.0.1:" + server.socket.getLocalPort() + "/broken.apk");
        manager.startDownload(info, false);

        // Each pass sleeps 50 ms of real time and advances the main looper by 500 ms, so retry
        // delays posted there can elapse; 200 passes bound the wait.
        for (int i = 0; i < 200 && DownloadManager.activeWorkers.containsKey(info.apk); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertFalse(DownloadManager.activeWorkers.containsKey(info.apk));
        // Every try, the first included, reaches the server, which answers 503 each time.
        assertEquals(8, server.requests);
        assertNull(notification(info));
    }

    private AdInfo standInAd() {
        StandIn.start();
        // The base URL comes from the app's ge_server_url string resource, looked up by name.
        return ad(101, app.getString(app.getResources().getIdentifier("ge_server_url", "string",
                app.getPackageName())) + "apk/calendar.apk");
    }

    private AdInfo slowAd() throws Exception {
        server = new FileServer();
        // Set before the download starts, so the first request parks at half the body.
        server.hold = true;
        return ad(5, "http://127.0.0.1:" + server.socket.getLocalPort() + "/slow.apk");
    }

    private Intent start(AdInfo info) {
        return new Intent(app, DownloadService.class).putExtra(KeyStrings.taskExtraKey(), info);
    }

    private static AdInfo ad(int adId, String apk) {
        AdInfo info = new AdInfo();
        info.adId = adId;
        info.apk = apk;
        info.name = "app" + adId;
        return info;
    }

    private static File file(AdInfo info) {
        // Both the path and the name come from FileUtils, given the ad's id and URL.
        return new File(FileUtils.getFilePath(info.adId, info.apk), FileUtils.getFileName(info.adId, info.apk));
    }

    private Notification notification(AdInfo info) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("spot2", info.adId);
    }

    private String progressText(AdInfo info) {
        Notification notification = notification(info);
        // String.valueOf turns a missing text into "null", so the waits above keep polling instead
        // of throwing.
        CharSequence text = notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        return String.valueOf(text);
    }

    /** Waits for command 4; the clock moves on too, so a retry after a failed try (the stand-in's port is shared) runs. */
    private boolean finished() throws Exception {
        return StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return commandSent(4);
        });
    }

    private boolean commandSent(int command) {
        // Looks at every broadcast sent so far, so a command from any earlier point still counts.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (KeyStrings.ACTION_COMMAND.equals(intent.getAction())
                    && intent.getIntExtra(KeyStrings.EXTRA_COMMAND, 0) == command) {
                return true;
            }
        }
        return false;
    }

    /** A one-file HTTP server: serves Range requests, holds after half the body while hold is set, or answers 503. */
    private static final class FileServer extends Thread {
        /**
         * Port 0 lets the system pick a free port, which is read back with getLocalPort().
         */
        final ServerSocket socket = new ServerSocket(0);
        final byte[] body = new byte[20000];
        volatile boolean hold;
        volatile boolean broken;
        volatile int requests;
        volatile int from;

        FileServer() throws Exception {
            // Seeded, so the body is the same bytes on every run.
            new java.util.Random(5).nextBytes(body);
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    Socket client = socket.accept();
                    // Counted per accepted connection, before the request is read.
                    requests++;
                    // One thread per connection, so a parked response doesn't block accepting the
                    // next one.
                    Thread serve = new Thread(() -> serve(client));
                    serve.setDaemon(true);
                    serve.start();
                }
            } catch (Exception e) {
                // closed
            }
        }

        private void serve(Socket client) {
            try (Socket s = client) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                int start = 0;
                for (String line; !(line = in.readLine()).isEmpty(); ) {
                    if (line.startsWith("Range: bytes=")) {
                        // For "Range: bytes=10000-", the text between index 13 and the dash is
                        // "10000".
                        start = Integer.parseInt(line.substring(13, line.indexOf('-')));
                        from = start;
                    }
                }
                OutputStream out = s.getOutputStream();
                if (broken) {
                    out.write("HTTP/1.1 503 Busy\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                    return;
                }
                // A resume from 10000 gets 206 with a Content-Length of 20000 - 10000 = 10000.
                out.write(("HTTP/1.1 " + (start > 0 ? "206 Partial" : "200 OK") + "\r\nContent-Length: "
                        + (body.length - start) + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                // A fresh request gets bytes 0 to 9999 before the server waits; a resume from
                // 10000 or beyond gets nothing before the wait.
                int half = Math.max(start, body.length / 2);
                out.write(body, start, half - start);
                out.flush();
                while (hold) {
                    Thread.sleep(20);
                }
                out.write(body, half, body.length - half);
            } catch (Exception e) {
                // the client went away
            }
        }
    }
}
