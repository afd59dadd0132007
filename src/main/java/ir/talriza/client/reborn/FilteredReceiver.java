/*
 * Registers a receiver for one fixed action with LocalBroadcastManager, so it hears only intents
 * sent through that in-process manager; subclasses supply onReceive and must call register before
 * any event can arrive.
 */
package ir.talriza.client.reborn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.CallSuper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class FilteredReceiver extends BroadcastReceiver {

    protected final String filterAction;
    protected boolean registered = false;

    public FilteredReceiver(String filterAction) {
        this.filterAction = filterAction;
    }

    @CallSuper
    public void register(Context context) {
        // Registration is skipped while registered is already true.
        if(!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(filterAction);
            LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
        }
    }
}
