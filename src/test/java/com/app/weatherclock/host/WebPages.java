package com.app.weatherclock.host;

import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowWebView;

/**
 * A web renderer's plain stand-in (Robolectric's WebView runs no page): a page loaded as data has the calls of its
 * script on the WebView's JavaScript interfaces made, in order, then the page is finished; a tap on one of its
 * links makes the calls of the link's onclick. Used by the start command and by the tests of the views that show
 * such pages.
 */
public final class WebPages {
    private WebPages() {}

    private static final Pattern SCRIPT = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL);
    private static final Pattern LINK = Pattern.compile("<a [^>]*onclick=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL);
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\(([^)]*)\\)");

    /** The page the view loaded last: its base URL (a page loaded as data) or its URL; null before any load. */
    public static String url(WebView view) {
        ShadowWebView web = shadowOf(view);
        return web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().baseUrl : web.getLastLoadedUrl();
    }

    /** Runs the view's last page: its script's calls on the view's JavaScript interfaces, then page finished. */
    public static void run(WebView view) throws Exception {
        ShadowWebView web = shadowOf(view);
        if (web.getLastLoadDataWithBaseURL() != null) {
            Matcher script = SCRIPT.matcher(web.getLastLoadDataWithBaseURL().data);
            while (script.find()) script(view, script.group(1));
        }
        if (web.getWebViewClient() != null) web.getWebViewClient().onPageFinished(view, url(view));
    }

    /** The links of the view's page that run script when tapped: their text, and that script. */
    public static Map<String, String> links(WebView view) {
        Map<String, String> links = new LinkedHashMap<>();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
        for (Matcher a = LINK.matcher(page == null ? "" : page.data); a.find(); ) {
            links.put(Html.fromHtml(a.group(2), Html.FROM_HTML_MODE_LEGACY).toString().trim(), a.group(1));
        }
        return links;
    }

    /** Makes the script's calls on the view's JavaScript interfaces, in order (other calls are not run). */
    public static void script(WebView view, String js) throws Exception {
        Matcher call = CALL.matcher(js);
        while (call.find()) {
            if (shadowOf(view).getJavascriptInterface(call.group(1)) == null) continue;
            List<Object> args = new ArrayList<>();
            for (String arg : call.group(3).split(",")) {
                arg = arg.trim();
                if (!arg.isEmpty()) args.add(arg.matches("true|false") ? Boolean.valueOf(arg) : arg.replaceAll("^'|'$", ""));
            }
            call(view, call.group(1), call.group(2), args.toArray());
        }
    }

    /** What the page's script does with name(args) on the view's JavaScript interface iface; false: no such method. */
    public static boolean call(WebView view, String iface, String name, Object... args) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface(iface);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.invoke(bridge, args);
                return true;
            }
        }
        return false;
    }
}
