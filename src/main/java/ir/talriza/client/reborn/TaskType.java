package ir.talriza.client.reborn;

/**
 * Names of the jobs, used in their messages.
 */
public enum TaskType {
    VIDEO("video"),
    DOWNLOAD_VIDEO("download_video");

    private final String value;

    TaskType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
