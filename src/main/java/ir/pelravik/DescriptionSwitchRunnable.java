/*
 * Alternates the ad's two descriptions in the text switcher every seven seconds by reposting
 * itself, and stops once either description is null.
 */
package ir.pelravik;

import android.text.Html;
import android.widget.TextSwitcher;

class DescriptionSwitchRunnable implements Runnable{
    final AdView adView;
    DescriptionSwitchRunnable(AdView outer){
        adView=outer;
    }
    @Override
    public void run() {
        if (adView.mainAdModel.description==null || adView.mainAdModel.alternateDescription==null)
        {
            return;
        }
        TextSwitcher switcher = adView.txtDescriptionSwitcher;
        if (adView.replaceDesc)
        {
            switcher.setText(Html.fromHtml(adView.mainAdModel.description));
        }
        else
        {
            switcher.setText(Html.fromHtml(adView.mainAdModel.alternateDescription));
        }
        // Because the flag flips after each swap, replaceDesc true shows description now and
        // alternateDescription on the next run.
        adView.replaceDesc=!adView.replaceDesc;
        adView.handler.postDelayed(this, 7000);
    }
}
