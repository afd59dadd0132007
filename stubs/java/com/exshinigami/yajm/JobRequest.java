// Stand-in for com.exshinigami.yajm.JobRequest, the job request of the yajm job runner that the Adad SDK
// (ir.talriza.client.reborn.BaseVideoAd) imports; no registry serves it. A tagged job with JSON extras and a
// delay window [minDelay, maxDelay]; schedule() hands it to JobManager (run at minDelay) and returns its id.
package com.exshinigami.yajm;

import android.content.Context;

import org.json.JSONObject;

public final class JobRequest {
    private final Context context;
    private final String tag;
    private final JSONObject extras;
    private final long minDelay;

    private JobRequest(Builder builder) {
        context = builder.context;
        tag = builder.tag;
        extras = builder.extras;
        minDelay = Math.max(0L, Math.min(builder.minDelay, builder.maxDelay));
    }

    public int schedule() {
        return JobManager.schedule(this);
    }

    Context getContext() {
        return context;
    }

    String getTag() {
        return tag;
    }

    JSONObject getExtras() {
        return extras;
    }

    long getMinDelay() {
        return minDelay;
    }

    public static final class Builder {
        private final Context context;
        private final String tag;
        private JSONObject extras = new JSONObject();
        private long minDelay, maxDelay;

        public Builder(Context context, String tag) {
            this.context = context.getApplicationContext();
            this.tag = tag;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public Builder setMinDelay(long minDelay) {
            this.minDelay = minDelay;
            return this;
        }

        public Builder setMaxDelay(long maxDelay) {
            this.maxDelay = maxDelay;
            return this;
        }

        public JobRequest build() {
            return new JobRequest(this);
        }
    }
}
