package ir.talriza.client.reborn;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.support.logging.Logger;

/**
 * Forwards page load results to a WebViewController. Each client tracks its own error state.
 */
public class WebPageClient extends WebViewClient {
    private boolean hasError = false;
    private WebViewController listener;

    /**
     * Sets webViewController on this {@link WebPageClient}
     *
     * @param listener {@link WebViewController}
     */
    public WebPageClient(WebViewController listener) {
        this.listener = listener;
    }

    /**
     * Calls onPageLoaded of {@link WebViewController}
     *
     * @param view the view have been drawn
     * @param url  the url that have been drawn
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // Once any load error has been received, onPageFinished never reaches the listener again
        // for the life of this client.
        if (!hasError) {
            super.onPageFinished(view, url);
            if (listener != null) {
                if(view.getContext() != null) {
                    listener.onPageLoaded(view.getContext());
                }else {
                    Logger.log("ADAD_SDK", "context is null in WebViewController, onPageFinished");
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        hasError = true;
        if (listener != null) {
            listener.onPageError(view.getContext(), errorCode, description);
        }
    }

    /**
     * This overload is called only on API 23 and above, for the page and each of its resources; older
     * devices use the deprecated overload above, for the page only. Only the page's error sets the
     * flag. Super is not called: it would pass the page's error to the overload above a second time.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame())
            hasError = true;
        if (listener != null) {
            listener.onPageError(view.getContext(), error.getErrorCode(), error.getDescription().toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP errors are forwarded with their status code but do not set hasError, so a later
        // onPageFinished still reaches the listener.
        super.onReceivedHttpError(view, request, errorResponse);
        if(listener != null){
            listener.onPageError(view.getContext(),errorResponse.getStatusCode(),"HttpError Occurred");
        }
    }
}
