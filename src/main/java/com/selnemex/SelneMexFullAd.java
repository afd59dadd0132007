/*
 * Shows a full-screen ad in an AlertDialog, picking the portrait or landscape full banner from the
 * orientation at the moment show is called. Settings made before show are held in nullable fields
 * and copied onto the new view only if they were set. Settings made after show are also pushed
 * straight to the live view. The banner calls hide on this object when it closes or has no ads,
 * and that dismisses the dialog on the UI thread.
 */
package com.selnemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnemex.view.AdView;

public class SelneMexFullAd {
    private static final String TAG = "SelneMexFullAd";
    /**
     * Dialog from the most recent show; dismiss acts on this one.
     */
    private AlertDialog dialog;
    private Context context;
    private String token;
    private AdView adView;
    private SelneMexAdListener listener;
    /**
     * Boxed so that null means never set, which leaves AdView's own default in place.
     */
    private Boolean autoHide;
    private Boolean hasProgressBar;
    private Drawable progressDrawable;
    private Integer timeOutSeconds;

    public SelneMexFullAd(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public SelneMexFullAd(Context context, String token, SelneMexAdListener listener) {
        this.context = context;
        this.token = token;
        this.listener = listener;
    }

    public void hide() {
        dismiss();
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Orientation is read once per show, so rotating the device afterwards does not swap the
        // banner.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adView = new FullBannerPortrait(context, token, this);
        } else {
            adView = new FullBannerLandscape(context, token, this);
        }
        if (listener != null) {
            adView.setSelneMexAdListener(listener);
        }
        if (autoHide != null) {
            adView.setAutoHide(autoHide);
        }

        if (hasProgressBar != null) {
            adView.setHasProgressBar(hasProgressBar);
        }
        if (progressDrawable != null) {
            adView.setProgressDrawable(progressDrawable);
        }
        if (timeOutSeconds != null) {
            adView.setTimeOutSeconds(timeOutSeconds);
        }

        linearLayout.addView(adView);
        builder.setView(linearLayout);
        // builder.show creates the dialog, displays it and returns it, and the result is kept for
        // dismiss.
        dialog = builder.show();

    }

    public void dismiss() {
        // Only an Activity offers runOnUiThread, so for any other context dismiss does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        // adView is kept from the previous show, so after hide this can update a view that is no
        // longer on screen.
        if (adView != null) {
            adView.setAutoHide(autoHide);
        }
    }

    public void setHasProgressBar(boolean hasProgressBar) {
        this.hasProgressBar = hasProgressBar;
        if (adView != null) {
            adView.setHasProgressBar(hasProgressBar);
        }
    }

    public void setProgressDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
        if (adView != null) {
            adView.setProgressDrawable(progressDrawable);
        }
    }

    public void setTimeOutSeconds(int timeOutSeconds) {
        this.timeOutSeconds = timeOutSeconds;
        if (adView != null) {
            adView.setTimeOutSeconds(timeOutSeconds);
        }
    }
}
