/*
 * Opens ad links through ACTION_VIEW intents: the primary or an alternative target is opened only
 * if exactly one activity in its package can handle the URI, and the fallback URL is opened with
 * no package set when none of them succeeds. A start that finds no activity is reported as false.
 */
package ir.talriza.client.reborn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

public class IntentUtils {

    /**
     * Returns false only when no activity handles the intent; any other exception from
     * startActivity propagates to the caller.
     */
    public static boolean startActivitySafely(@NonNull Context context, @NonNull Intent intent) {
        SdkInitializer.checkNotNull(context);
        SdkInitializer.checkNotNull(intent);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean openAd(@NonNull Context context, AdLink link) {
        SdkInitializer.checkNotNull(context);
        SdkInitializer.checkNotNull(link);
        return resolveAndOpen(context, link);
    }

    private static boolean canOpenUri(@NonNull Context context, @NonNull String urlString, @NonNull String packageName) {
        // A target with a null or empty URI or package counts as unopenable, so alternatives or
        // the fallback are tried instead.
        if (urlString == null || urlString.isEmpty() || packageName == null || packageName.isEmpty()) {
            return false;
        }
        Intent request = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        request.setPackage(packageName);
        return canResolve(context, request);
    }

    private static boolean canResolve(Context context, Intent intent) {
        List<ResolveInfo> resolvedInfoList = context.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        // Exactly one match is required: zero handlers and several handlers both count as
        // unresolvable, so the link moves on to the next option.
        return resolvedInfoList.size() == 1;
    }

    private static boolean resolveAndOpen(Context context, AdLink link) {
        boolean adOpened = false;
        // Alternatives are tried only when the primary cannot be resolved, in order, until one
        // opens.
        if (canOpenUri(context, link.getPrimary().getUri(), link.getPrimary().getPackageName())) {
            // If the primary resolves but its start still fails, the alternatives are skipped and
            // only the fallback is tried.
            adOpened = openUriInPackage(context, link.getPrimary().getUri(), link.getPrimary().getPackageName());
        } else {
            for (LinkOption option : link.getAlternatives()) {
                if (!adOpened && canOpenUri(context, option.getUri(), option.getPackageName())) {
                    adOpened = openUriInPackage(context, option.getUri(), option.getPackageName());
                }
            }
        }
        // The fallback URL opens with no package restriction, and its result is returned.
        if (!adOpened) {
            adOpened = openUriInPackage(context, link.getFallbackUrl(), null);
        }
        return adOpened;
    }

    private static boolean openUriInPackage(Context context, String uriString, String packageName) {
        Intent request = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        // An empty or null package leaves the intent unrestricted so the system may pick any
        // handler, which the fallback relies on.
        if (packageName != null && !packageName.isEmpty()) {
            request.setPackage(packageName);
        }
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return startActivitySafely(context, request);
    }

}
