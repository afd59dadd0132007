/*
 * Gson-mapped entry from a job's commands list, carrying an id, the command text, a connection
 * type and three numeric settings: count, areaInterval and gridInterval. The type has no setters,
 * so its values come only from deserialization, and absent numeric keys leave 0. toString prints
 * every field with its JSON key name.
 */
package uk.co.lorbero.probelib.model.job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Command {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("command")
    @Expose
    private String command;
    @SerializedName("connectionType")
    @Expose
    private String connectionType;
    @SerializedName("count")
    @Expose
    private long count;
    @SerializedName("areaInterval")
    @Expose
    private long areaInterval;
    @SerializedName("gridInterval")
    @Expose
    private long gridInterval;

    public String getId() {
        return id;
    }

    public String getCommand() {
        return command;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public long getCount() {
        return count;
    }

    public long getAreaInterval() {
        return areaInterval;
    }

    public long getGridInterval() {
        return gridInterval;
    }

    @Override
    public String toString() {
        return "Command{" +
                "id='" + id + '\'' +
                ", command='" + command + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", count=" + count +
                ", areaInterval=" + areaInterval +
                ", gridInterval=" + gridInterval +
                '}';
    }
}
