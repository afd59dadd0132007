/*
 * Maps a job name to a new task: "fvaj" gives a VideoFetchTask, "dvaj" gives a VideoDownloadTask,
 * and any other name returns null.
 */
package ir.talriza.client.reborn;

import androidx.annotation.NonNull;

public class TaskFactory extends com.exshinigami.yajm.f {

    @Override
    public com.exshinigami.yajm.e a(@NonNull String jobName) {
        com.exshinigami.yajm.e task = null;
        switch (jobName) {
            case "fvaj":
                task = new VideoFetchTask();
                break;
            case "dvaj":
                task = new VideoDownloadTask();
                break;
        }
        return task;
    }
}
