/*
 * Top-level Gson-mapped configuration holding a check interval, a mobile data cap in MB, the list
 * of jobs, a sendAdID flag and an action buffer expiry time. Because Gson builds the object
 * through the implicit no-arg constructor, absent keys keep the initial values: false, 0 or a null
 * jobs list.
 */
package uk.co.lorbero.probelib.model.job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobConfig {
    @SerializedName("checkInterval")
    @Expose
    private long checkInterval;
    @SerializedName("maxMobileMB")
    @Expose
    private long maxMobileMB;
    @SerializedName("jobs")
    @Expose
    private List<Job> jobs = null;
    /**
     * Stays false unless the JSON sets it explicitly.
     */
    @SerializedName("sendAdID")
    @Expose
    private boolean sendAdID = false;
    @SerializedName("actionBufferExpireTime")
    @Expose
    private long actionBufferExpireTime = 0;

    public long getCheckInterval() {
        return checkInterval;
    }

    public List<Job> getJobs() {
        return jobs;
    }

    public long getMaxMobileMB() {
        return maxMobileMB;
    }

    public boolean isSendAdID() {
        return sendAdID;
    }

    public long getActionBufferExpireTime() {
        return actionBufferExpireTime;
    }
}
