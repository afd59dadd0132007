/*
 * Fetches video ad data with an HTTP GET and broadcasts the parsed VideoFetchResult under "fvres"
 * as an ON_FETCH_VIDEO event, or an ON_ERROR event when the request fails.
 */
package ir.talriza.client.reborn;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VideoFetchTask extends IntentFilterTask {

    @Override
    public String getTaskName() {
        return TaskType.VIDEO.getValue();
    }

    @Override
    public com.exshinigami.yajm.h f() throws Exception {
        // The query string is appended as given, e.g. url "x/v" and params "a=1" give "x/v?a=1".
        String url = i().getString("url") + "?" + i().getString("params");

        // result.get() is read in both branches, as the response body on success and as the error
        // text on failure.
        com.support.result.Result<String> result = HttpRequester.getInstance().get(url);
        if (result.isSuccess()) {
            VideoFetchResult videoResponse = VideoFetchResult.parse(result.get());
            // A response that parses to null is thrown rather than broadcast, unlike a failed
            // request.
            if (videoResponse == null) {
                throw new AdadException(0, "Can't convert to VideoResponseEntity");
            }
            Intent intent = new Intent(getFilterAction()).putExtra("event", VideoEvent.ON_FETCH_VIDEO).putExtra("fvres", videoResponse);
            LocalBroadcastManager.getInstance(j()).sendBroadcast(intent);

            return com.exshinigami.yajm.h.SUCCESS;
        } else {
            // The failure goes out as ON_ERROR with the error body as the "error" message.
            Intent intent = new Intent(getFilterAction()).putExtra("event", VideoEvent.ON_ERROR).putExtra("error", new AdadException(result.get()));
            LocalBroadcastManager.getInstance(j()).sendBroadcast(intent);

            // A failed request returns FAILURE after broadcasting, without throwing.
            return com.exshinigami.yajm.h.FAILURE;
        }
    }

    @Override
    public void b() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() throws Exception {

    }

    @Override
    public void g() throws Exception {

    }

    @Override
    public void h() {

    }

    @Override
    public void c() {

    }
}
