// Stand-in for the job manager of the yajm job runner (com.exshinigami.yajm) that the Adad SDK
// (ir.talriza.client.reborn) uses; no registry serves it. Holds the registered job creators and runs each
// scheduled JobRequest once on a worker thread after its delay window opens.
package com.exshinigami.yajm;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class JobManager {
    private static final List<f> creators = new CopyOnWriteArrayList<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "yajm-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private JobManager() {
    }

    public static void addJobCreator(f creator) {
        creators.add(creator);
    }

    static int schedule(final JobRequest request) {
        final int id = nextId.getAndIncrement();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                runJob(request);
            }
        }, request.getMinDelay(), TimeUnit.MILLISECONDS);
        return id;
    }

    private static void runJob(JobRequest request) {
        e job = null;
        for (f creator : creators) {
            job = creator.a(request.getTag());
            if (job != null)
                break;
        }
        if (job == null) {
            Log.w("yajm", "no job creator for " + request.getTag());
            return;
        }
        job.attach(request.getContext(), request.getExtras());
        try {
            job.b();
            job.e();
            h result = job.f();
            job.g();
            if (result == h.SUCCESS)
                job.c();
            else
                job.d();
        } catch (Exception ex) {
            job.a(ex);
        } finally {
            job.h();
        }
    }
}
