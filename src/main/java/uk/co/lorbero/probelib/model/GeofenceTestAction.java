/*
 * Gson-mapped record of one command run for a job in a grid cell. Its JSON keys (idJob, idCommand
 * and the rest) come from @SerializedName, not from the field names, and @Expose only matters when
 * the Gson instance excludes unannotated fields.
 */
package uk.co.lorbero.probelib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeofenceTestAction {
    @SerializedName("idJob")
    @Expose
    private String jobId;
    @SerializedName("gridIndex")
    @Expose
    private String gridIndex;
    @SerializedName("timestamp")
    @Expose
    private long timestamp;
    @SerializedName("command")
    @Expose
    private String command;
    @SerializedName("idCommand")
    @Expose
    private String commandId;
    @SerializedName("connectionType")
    @Expose
    private String connectionType;

    /**
     * The parameter order (command before commandId, then timestamp) differs from the field order,
     * so callers must match it exactly.
     */
    public GeofenceTestAction(String jobId, String gridIndex, String command, String commandId, long timestamp, String connectionType) {
        this.jobId = jobId;
        this.gridIndex = gridIndex;
        this.command = command;
        this.commandId = commandId;
        this.timestamp = timestamp;
        this.connectionType = connectionType;
    }

    /**
     * Leaves every field null or zero for Gson to fill.
     */
    public GeofenceTestAction() {
    }

    public String getJobId() {
        return jobId;
    }

    public String getGridIndex() {
        return gridIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCommandId() {
        return commandId;
    }

    /**
     * Labels values with their JSON key names rather than the field names.
     */
    @Override
    public String toString() {
        return "GeofenceTestAction{" +
                "idJob='" + jobId + '\'' +
                ", gridIndex='" + gridIndex + '\'' +
                ", idCommand='" + commandId + '\'' +
                ", command='" + command + '\'' +
                ", timestamp=" + timestamp +
                ", connectionType='" + connectionType + '\'' +
                '}';
    }
}
