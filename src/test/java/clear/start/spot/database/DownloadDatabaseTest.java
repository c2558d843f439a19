/*
 * Checks DownloadDatabase against a Robolectric application: how active rows group by URL, and how
 * finished rows move to a separate finish table. setUp clears the static instance field by
 * reflection, so every test starts from a new database object rather than the one left by the test
 * before.
 */
package clear.start.spot.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import clear.start.spot.download.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadDatabaseTest {

    private DownloadDatabase database;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field instance = DownloadDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        database = DownloadDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        database.close();
    }

    @Test
    public void activeRowsAreGroupedByUrlInInsertionOrder() {
        insert("http://b/1.apk", 0, 7);
        insert("http://a/2.apk", 0, 0);
        insert("http://b/1.apk", 1, 3);

        Map groups = database.queryActiveGroupsByUrl();

        assertEquals(Arrays.asList("http://b/1.apk", "http://a/2.apk"), new ArrayList<Object>(groups.keySet()));
        List b = (List) groups.get("http://b/1.apk");
        assertEquals(2, b.size());
        // Rows of one URL keep their insert order too: thread 0 with 7 completed, then thread 1.
        assertEquals(7, ((DownloadInfo) b.get(0)).completed);
        assertEquals(1, ((DownloadInfo) b.get(1)).threadId);
    }

    @Test
    public void finishedRowsMoveToFinishTableAndSurviveClose() {
        insert("http://a/1.apk", 0, 5);
        insert("http://a/1.apk", 1, 5);
        insert("http://a/2.apk", 0, 1);

        database.finishDownloadInfo("http://a/1.apk", 42L);
        // Closed before the checks, so the queries that follow show that the moved rows are read
        // back after close().
        database.close();

        assertFalse(database.hasDownloadInfo("http://a/1.apk"));
        assertTrue(database.hasFinishInfo("http://a/1.apk"));
        assertTrue(database.hasDownloadInfo("http://a/2.apk"));
        assertFalse(database.hasFinishInfo("http://a/2.apk"));
        database.deleteFinishInfo("http://a/1.apk");
        assertFalse(database.hasFinishInfo("http://a/1.apk"));
    }

    private void insert(String url, int threadId, int completed) {
        // Every row shares the same first argument and path; only the URL, thread id and completed
        // count differ.
        DownloadInfo info = new DownloadInfo(1, url, "/tmp");
        info.setThreadId(threadId);
        info.setCompleted(completed);
        database.insertDownloadInfo(info);
    }
}
