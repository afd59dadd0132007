/*
 * Small replacement for ThinDownloadManager (com.thin.downloadmanager.ThinDownloadManager, not served by any
 * registry here). add() queues a DownloadRequest on a pool of worker threads (higher priority first); a worker
 * GETs the URL (HttpURLConnection, redirects followed) and writes the body to the destination file, creating
 * its folder. Progress, completion and failure go to the request's listener on the main thread. A 2xx answer
 * is a success; another status fails with that status as the error code; a connection error is tried again
 * while the request's RetryPolicy allows, then fails with ERROR_CONNECTION; a file that cannot be written
 * fails with ERROR_FILE_ERROR. release() cancels every download: a cancelled download stops, deletes its
 * partial file and reports nothing more.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThinDownloadManager {

    private final ThreadPoolExecutor mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mReleased = false;
    private int mNextId = 1;

    public ThinDownloadManager(int threadPoolSize) {
        mExecutor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>());
    }

    /** Queues the request and returns its download id. */
    public int add(DownloadRequest request) {
        int id;
        synchronized (this) {
            id = mNextId++;
        }
        request.setDownloadId(id);
        mExecutor.execute(new DownloadTask(request));
        return id;
    }

    /** Cancels every queued and running download and stops the workers. */
    public void release() {
        mReleased = true;
        mExecutor.shutdownNow();
    }

    /** A status that is not a connection error: reported at once, not retried. */
    private static class DownloadFailure extends Exception {
        final int code;

        DownloadFailure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private class DownloadTask implements Runnable, Comparable<DownloadTask> {

        private final DownloadRequest request;

        DownloadTask(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(DownloadTask other) {
            int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
            return byPriority != 0 ? byPriority : request.getDownloadId() - other.request.getDownloadId();
        }

        @Override
        public void run() {
            File destination = new File(request.getDestinationURI().getPath());
            RetryPolicy policy = request.getRetryPolicy();
            while (!mReleased) {
                try {
                    download(destination, policy.getCurrentTimeout());
                    return;
                } catch (DownloadFailure e) {
                    destination.delete();
                    reportFailure(e.code, e.getMessage());
                    return;
                } catch (IOException e) {
                    destination.delete();
                    if (mReleased || !policy.retry()) {
                        reportFailure(DownloadRequest.ERROR_CONNECTION, String.valueOf(e));
                        return;
                    }
                }
            }
        }

        private void download(File destination, int timeout) throws IOException, DownloadFailure {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            try {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setInstanceFollowRedirects(true);
                int status = conn.getResponseCode();
                if (status < 200 || status >= 300)
                    throw new DownloadFailure(status, "HTTP " + status + " " + conn.getResponseMessage());
                final long total = conn.getContentLength();
                File folder = destination.getParentFile();
                if (folder != null)
                    folder.mkdirs();
                OutputStream out;
                try {
                    out = new FileOutputStream(destination);
                } catch (IOException e) {
                    throw new DownloadFailure(DownloadRequest.ERROR_FILE_ERROR, String.valueOf(e));
                }
                InputStream in = conn.getInputStream();
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (mReleased) {
                            out.close();
                            destination.delete();
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            int progress = (int) (done * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                reportProgress(total, done, progress);
                            }
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                reportComplete();
            } finally {
                conn.disconnect();
            }
        }

        private void reportProgress(final long total, final long done, final int progress) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.getStatusListener().onProgress(request, total, done, progress);
                }
            });
        }

        private void reportComplete() {
            post(new Runnable() {
                @Override
                public void run() {
                    request.getStatusListener().onDownloadComplete(request);
                }
            });
        }

        private void reportFailure(final int code, final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.getStatusListener().onDownloadFailed(request, code, message);
                }
            });
        }

        /** Runs a report on the main thread, unless the manager has been released or there is no listener. */
        private void post(final Runnable report) {
            if (request.getStatusListener() == null)
                return;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mReleased)
                        report.run();
                }
            });
        }
    }
}
