package ir.talriza.client.reborn;

/**
 * One way to open an ad: a URI, opened in the given package.
 */
public class LinkOption {
    private final String uri;
    private final String packageName;

    public LinkOption(String uri, String packageName) {
        this.uri = uri;
        this.packageName = packageName;
    }

    public String getUri() {
        return uri;
    }

    public String getPackageName() {
        return packageName;
    }
}
