/*
 * Base for tasks that report back by local broadcast: the action comes from the "i_f_i" entry of
 * the task's JSON parameters, and a failure is sent on that action as an ON_ERROR event carrying
 * its deepest cause.
 */
package ir.talriza.client.reborn;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IntentFilterTask extends com.exshinigami.yajm.e {

    @Override
    public void a(Exception e) {
        super.a(e);
        Throwable currentException = e;
        // Follows getCause down to the root; stopping when a throwable is its own cause keeps the
        // loop finite. E.g. a RuntimeException wrapping an IOException sends the IOException as
        // "error".
        while (true) {
            Throwable nestedException = currentException.getCause();
            if ((nestedException != null) && (currentException != nestedException)) {
                currentException = nestedException;
            } else {
                break;
            }
        }
        if (currentException != null) {
            Intent errorIntent = new Intent(getFilterAction()).putExtra("event", VideoEvent.ON_ERROR);
            errorIntent.putExtra("error", currentException);
            LocalBroadcastManager.getInstance(j()).sendBroadcast(errorIntent);
        }
    }

    public String getFilterAction() {
        JSONObject params = i();
        if (params == null) {
            throw new AdadException("Can't getParams");
        }
        String key;
        try {
            // A missing key is rethrown as an AdadException rather than a JSONException.
            key = params.getString("i_f_i");
        } catch (JSONException e) {
            throw new AdadException("Can't find key", e);
        }
        if (key != null) {
            return key;
        }
        throw new RuntimeException("can not find intentFilterID in bundle, intentFilterId is mandatory for " + getTaskName() + " task");
    }

    public abstract String getTaskName();
}
