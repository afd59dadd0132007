package ir.talriza.client.reborn;

import java.util.List;

/**
 * Where an ad click goes: the primary link, the alternatives tried when it can't be opened, and a fallback URL.
 */
public class AdLink {
    private final LinkOption primary;
    private final List<LinkOption> alternatives;
    private final String fallbackUrl;

    public AdLink(LinkOption primary, List<LinkOption> alternatives, String fallbackUrl) {
        this.primary = primary;
        this.alternatives = alternatives;
        this.fallbackUrl = fallbackUrl;
    }

    public LinkOption getPrimary() {
        return primary;
    }

    public Iterable<LinkOption> getAlternatives() {
        return alternatives;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }
}
