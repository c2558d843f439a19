package clear.start.spot.download;

import clear.start.spot.database.SpotConfig;
import clear.start.spot.model.AdInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Resumes downloads that the database shows as unfinished, at most from the first two groups.
 */
class RecoveryThread extends Thread {
    final DownloadManager manager;

    RecoveryThread(DownloadManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {

        try {
            Map activeGroups = manager.database.queryActiveGroupsByUrl();
            if (activeGroups != null && activeGroups.size() > 0) {
                int groupPosition = 0;
                Iterator iterator = activeGroups.values().iterator();
                while (iterator.hasNext()) {
                    // 每一个线程拥有一个的子对象也就是表中的一条数据
                    ArrayList group = (ArrayList) iterator.next();
                    // The count goes up before the null and empty check, so an empty group still
                    // takes one of the two slots. Later groups are skipped, not cut off, and their
                    // order follows the map's iteration.
                    groupPosition++;

                    if (null != group && group.size() > 0) {
                        if (groupPosition > 2) {
                            continue;
                        }
                        try {

                            boolean isUnFinsh = false;

                            for (int childPosition = 0; childPosition < group
                                    .size(); childPosition++) {
                                DownloadInfo info = (DownloadInfo) group
                                        .get(childPosition);
                                // For example, start 0, end 1000 and completed 600 is unfinished.
                                // One such row marks the whole group.
                                if (info.completed < info.endPosition
                                        - info.startPosition) {
                                    isUnFinsh = true;
                                }

                            }
                            if (isUnFinsh) {

                                // The ad is rebuilt from JSON stored under the first row's fileId.
                                // If parsing yields null, the group is left as is.
                                AdInfo info = AdInfo
                                        .parseJson(SpotConfig
                                                .getConfigString(
                                                        String.valueOf(((DownloadInfo) group
                                                                .get(0)).fileId),
                                                        ""));
                                if (null != info) {
                                    manager.startDownload(info, false);
                                }

                            } else {
                                // finished already
                                manager.database
                                        .deleteDownloadInfo(((DownloadInfo) group
                                                .get(0)).fileUrl);

                            }

                        } catch (Exception e) {
                            // A failure in one group does not stop the remaining groups.
                            e.printStackTrace();
                        }

                    }// end null size

                }

            }// end null

        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
