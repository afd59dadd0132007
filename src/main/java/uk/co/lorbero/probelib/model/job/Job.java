/*
 * Gson-mapped job holding an id, lists of TestArea, IgnoreArea and Command entries, and a
 * gridSize. A list stays null when its key is absent from the JSON, so callers must check for
 * null. The getters return the held lists themselves, not copies.
 */
package uk.co.lorbero.probelib.model.job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Job {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("testAreas")
    @Expose
    private List<TestArea> testAreas = null;
    @SerializedName("ignoreAreas")
    @Expose
    private List<IgnoreArea> ignoreAreas = null;
    @SerializedName("commands")
    @Expose
    private List<Command> commands = null;
    @SerializedName("gridSize")
    @Expose
    private long gridSize;

    public String getId() {
        return id;
    }

    public List<TestArea> getTestAreas() {
        return testAreas;
    }

    public List<IgnoreArea> getIgnoreAreas() {
        return ignoreAreas;
    }

    public long getGridSize() {
        return gridSize;
    }

    public List<Command> getCommands() {
        return commands;
    }
}
