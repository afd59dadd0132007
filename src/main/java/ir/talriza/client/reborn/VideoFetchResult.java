/*
 * Parses the video server's JSON reply into the ad's fields, with required keys making the whole
 * parse fail and optional ones falling back to defaults. Only the raw text is written to a Parcel,
 * and the Creator runs the same parse on it, so every field is rebuilt on the receiving side.
 */
package ir.talriza.client.reborn;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video server's answer to a fetch:
 * <pre>
 * {"id": 7, "type": "closable", "url": "video file URL", "file_name": "name to store it under",
 *  "start_url": "...", "complete_url": "...", "skip_url": "...", "view_time_url": "...", "banner_click_url": "...",
 *  "view_time": seconds, "seekable": false, "resumable": true,
 *  "banner": {"width": "320", "height": "250", "html": "..."},
 *  "click": {"primary": {"uri": "...", "package": "..."}, "alternatives": [{"uri": "...", "package": "..."}],
 *            "fallback_url": "..."}}
 * </pre>
 * It travels in a Parcel as that JSON text.
 */
public class VideoFetchResult implements Parcelable {
    public static final Creator<VideoFetchResult> CREATOR = new Creator<VideoFetchResult>() {
        @Override
        public VideoFetchResult createFromParcel(Parcel in) {
            // Goes through parse, so a text that does not parse comes back as null rather than
            // throwing.
            return parse(in.readString());
        }

        @Override
        public VideoFetchResult[] newArray(int size) {
            return new VideoFetchResult[size];
        }
    };

    private final String json;
    private final long id;
    private final VideoType type;
    private final String url, fileName, startUrl, completeUrl, skipUrl, viewTimeUrl, bannerClickUrl;
    private final AdLink clickUrl;
    private final AdInfo adInfo;

    /**
     * The getLong and getString calls throw JSONException on a missing key, which parse turns into
     * a null result.
     */
    private VideoFetchResult(String json) throws JSONException {
        JSONObject reply = new JSONObject(json);
        this.json = json;
        id = reply.getLong("id");
        // A missing type gives an empty string, which fromName maps to CLOSABLE.
        type = VideoType.fromName(reply.optString("type"));
        url = reply.getString("url");
        fileName = reply.getString("file_name");
        startUrl = reply.getString("start_url");
        completeUrl = reply.getString("complete_url");
        skipUrl = reply.getString("skip_url");
        viewTimeUrl = reply.getString("view_time_url");
        bannerClickUrl = reply.getString("banner_click_url");
        JSONObject banner = reply.optJSONObject("banner");
        // Without a banner, width and height are null and the html is empty; view_time, seekable
        // and resumable default to 0, false and false when absent.
        adInfo = new AdInfo(banner == null ? null : optString(banner, "width"), banner == null ? null : optString(banner, "height"),
                banner == null ? "" : banner.optString("html"), reply.optBoolean("seekable"), reply.optBoolean("resumable"),
                reply.optInt("view_time"));
        JSONObject click = reply.optJSONObject("click");
        if (click != null) {
            List<LinkOption> alternatives = new ArrayList<>();
            JSONArray array = click.optJSONArray("alternatives");
            // Alternatives are optional; the null check in the condition skips the loop when the
            // key is absent, while a non-object element throws and fails the parse.
            for (int i = 0; array != null && i < array.length(); i++)
                alternatives.add(option(array.getJSONObject(i)));
            // When click is present, primary and fallback_url are required.
            clickUrl = new AdLink(option(click.getJSONObject("primary")), alternatives, click.getString("fallback_url"));
        } else
            clickUrl = null;
    }

    private static String optString(JSONObject source, String key) {
        // isNull covers both a missing key and an explicit JSON null, returning null for either; a
        // number such as 320 comes back as the text "320".
        return source.isNull(key) ? null : source.optString(key, null);
    }

    private static LinkOption option(JSONObject link) {
        // A missing uri or package becomes an empty string, not null.
        return new LinkOption(link.optString("uri"), link.optString("package"));
    }

    /** The answer in body, or null when it is not one. */
    public static VideoFetchResult parse(String body) {
        if (body == null)
            return null;
        try {
            return new VideoFetchResult(body);
        } catch (JSONException e) {
            return null;
        }
    }

    public long getId() {
        return id;
    }

    public VideoType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public String getCompleteUrl() {
        return completeUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getViewTimeUrl() {
        return viewTimeUrl;
    }

    public String getBannerClickUrl() {
        return bannerClickUrl;
    }

    public AdLink getClickUrl() {
        return clickUrl;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }
}
