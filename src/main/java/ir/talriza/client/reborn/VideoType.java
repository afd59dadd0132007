package ir.talriza.client.reborn;

/**
 * Kind of video ad, sent as "video_type" in the reports.
 */
public enum VideoType {
    CLOSABLE("closable");

    private final String name;

    VideoType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The type with this name, or CLOSABLE when none matches. */
    public static VideoType fromName(String name) {
        for (VideoType type : values())
            if (type.name.equals(name))
                return type;
        return CLOSABLE;
    }
}
