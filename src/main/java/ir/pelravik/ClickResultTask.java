/*
 * Acts on the click reply on the handler's thread. The first array element decides the outcome:
 * "0" means failure, "empty" counts as a click with nothing to open, and anything else is a URI
 * opened with a VIEW intent. In test mode the provider site opens instead.
 */
package ir.pelravik;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;

class ClickResultTask implements Runnable
{
    final ClickRequestTask owner;
    private final JSONArray response;

    ClickResultTask(ClickRequestTask task, JSONArray response)
    {
        owner = task;
        this.response = response;
    }

    @Override
    public void run()
    {
        try
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (!BannerAd.testMode)
            {
                if (response.getString(0).equals("0"))
                {
                    owner.owner.owner.adListener.AdFailed();
                    return;
                }
                else if (response.getString(0).equals("empty"))
                    owner.owner.owner.adListener.AdClick();
                else
                {
                    intent.setData(Uri.parse(response.getString(0)));

                    // Links of this form are pinned to the store app's package, so only that app
                    // resolves them.
                    if (response.getString(0).startsWith("bazaar://details?id="))
                    {
                        intent.setPackage("com.farsitel.bazaar");
                    }

                    owner.owner.owner.context.startActivity(intent);
                    owner.owner.owner.adListener.AdClick();
                    return;
                }
            }
            else
            {
                intent.setData(Uri.parse("http://adprovider.example"));
                owner.owner.owner.context.startActivity(intent);
                owner.owner.owner.adListener.AdClick();
            }
        }
        catch (Exception exception)
        {
            // Any failure, such as a missing array element or no app able to open the URI, reports
            // AdFailed.
            owner.owner.owner.adListener.AdFailed();
        }
    }
}
