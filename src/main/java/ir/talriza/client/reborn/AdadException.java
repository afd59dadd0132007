package ir.talriza.client.reborn;

/**
 * Unchecked SDK error with a code; Serializable, so it travels as the "error" extra.
 */
public class AdadException extends RuntimeException {
    private final int code;

    public AdadException(String message) {
        this(0, message);
    }

    public AdadException(String message, Throwable cause) {
        this(0, message, cause);
    }

    public AdadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AdadException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
