/*
 * Sends the pending ad's click, with parameters from AdRequestBuilder, to the click endpoint,
 * skipping the cache. The JSON reply is posted to the banner's handler as a ClickResultTask.
 */
package ir.pelravik;

import org.json.JSONArray;

class ClickRequestTask implements Runnable
{
    final ClickStarter owner;

    ClickRequestTask(ClickStarter owner_)
    {
        owner = owner_;
    }

    @Override
    public void run()
    {
        try
        {
            // With no pendingAd, or on any request or parse error, AdFailed is reported from the
            // thread running this task.
            if (owner.owner.pendingAd == null)
            {
                owner.owner.adListener.AdFailed();
            }
            else
            {
                JSONArray response=owner.owner.httpRequest.setUrl("http://adprovider.example/api/v2/click.php").setParams(AdRequestBuilder.buildAdParams(owner.owner.clickUrlBuilder, owner.owner.pendingAd)).setUseCache(false).setConnectTimeout(10000).setSoTimeout(10000).getJsonArray();
                owner.owner.handler.post(new ClickResultTask(this, response));
            }
        }
        catch (Exception exception)
        {
            owner.owner.adListener.AdFailed();
        }
    }
}
