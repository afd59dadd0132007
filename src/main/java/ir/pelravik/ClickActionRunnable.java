/*
 * Acts on the click response handed over by ClickRequestRunnable. Outside test mode, a first
 * element of "0" reports failure, "empty" opens nothing, and any other value is opened as a URI in
 * a new task. In test mode a fixed address is opened instead. Each path that does not fail ends by
 * reporting a click.
 */
package ir.pelravik;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;

class ClickActionRunnable implements Runnable{
    private final JSONArray clickResult;
    final ClickRequestRunnable runner;
    ClickActionRunnable(ClickRequestRunnable outer,JSONArray clickResult){
        this.runner =outer;
        this.clickResult=clickResult;
    }
    @Override
    public void run() {
        try
        {
            Intent resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!AdView.testMode)
            {
                if (clickResult.getString(0).equals("0"))
                {
                    runner.owner.adView.localListener.AdFailed();
                    return;
                }

                if (clickResult.getString(0).equals("empty"))
                {
                    // Nothing to open; the click is still reported.
                }
                else {

                    resultIntent.setData(Uri.parse(clickResult.getString(0)));
                    // URIs with this store-details prefix are pinned to a fixed app package.
                    if(clickResult.getString(0).startsWith("bazaar://details?id="))
                    {
                        resultIntent.setPackage("com.farsitel.bazaar");
                    }
                    runner.owner.adView.context.startActivity(resultIntent);
                }
            }
            else
            {
                resultIntent.setData(Uri.parse("http://ads.example"));
                runner.owner.adView.context.startActivity(resultIntent);
            }
            runner.owner.adView.localListener.AdClick();
        }
        catch (Exception e)
        {
            // A null response from a failed fetch throws on getString and ends up here, as does an
            // ActivityNotFoundException from startActivity.
            runner.owner.adView.localListener.AdFailed();
        }
    }
}
