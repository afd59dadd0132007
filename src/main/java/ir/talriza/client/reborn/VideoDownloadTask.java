/*
 * Downloads a video named by the task's JSON parameters to a ".mp4" file and announces its local
 * path as an ON_VIDEO_DOWNLOADED event on the task's broadcast action.
 */
package ir.talriza.client.reborn;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VideoDownloadTask extends IntentFilterTask {

    @Override
    public String getTaskName() {
        return TaskType.DOWNLOAD_VIDEO.getValue();
    }

    @Override
    public com.exshinigami.yajm.h f() throws Exception {
        String url = i().getString("url");
        String videoFileName = i().getString("video_file_name");
        // An empty file name fails before any download starts.
        if (videoFileName == null || videoFileName.isEmpty()) {
            throw new RuntimeException("Video file name must not be null or empty");
        }
        String videoFilePath = null;
        try {
            videoFilePath = HashUtils.downloadFile(j(), url, videoFileName, ".mp4");
            // This exception is thrown inside the try, so the catch below rewraps it like any
            // other download error, as code 0 with "Can't download video file".
            if (videoFilePath == null) {
                throw new AdadException(0, "VideoFilePath is null");
            }
        } catch (Exception e) {
            throw new AdadException(0, "Can't download video file", e);
        }

        // Success and error events share the action from getFilterAction and are told apart by the
        // "event" extra.
        Intent intent = new Intent(getFilterAction()).putExtra("event", VideoEvent.ON_VIDEO_DOWNLOADED).putExtra("video_file_path", videoFilePath);
        LocalBroadcastManager.getInstance(j()).sendBroadcast(intent);

        return com.exshinigami.yajm.h.SUCCESS;
    }

    @Override
    public void b() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() throws Exception {

    }

    @Override
    public void g() throws Exception {

    }

    @Override
    public void h() {

    }

    @Override
    public void c() {

    }
}
