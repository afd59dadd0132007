package ir.talriza.client.reborn;

import android.content.Context;

import androidx.annotation.CallSuper;

import com.support.logging.Logger;

/**
 * Task that registers its receiver once and can restart itself after a failure with a stored,
 * growing delay.
 */
public abstract class RetryableTask extends FilteredReceiver implements ShowableAd {

    protected long initialDelay = 1000L, currentDelay = 1000L;
    public int retryCount = 0;
    protected boolean completed = false, pending = false;

    public RetryableTask(String filterAction) {
        super(filterAction);
    }

    protected long computeDelay(int retryCount) {
        // delay = min(HashUtils.toMillis(retryCount), 3600000) * 10 + 10000 ms. The floor is
        // 10,000 ms and the cap is 3,600,000 * 10 + 10,000 = 36,010,000 ms.
        return Math.min(HashUtils.toMillis(retryCount), 3600000L) * 10L + 10000L;
    }

    /**
     * Runs the main body of Retryable task. Should always be called in the subclasses.
     *
     * @param context the context used to register the receiver.
     * @param id      the id of the task
     */
    @CallSuper
    public void startTask(Context context, Integer id) {
        if (!registered) {
            register(context);
        }
        pending = false;
        completed = false;
    }

    public void retryAfterFailure(Context context, Throwable throwable) {
        long delay = computeDelay(retryCount);
        // The delay uses the pre-increment count, and the test is too: counts 0 to 9 retry, ten
        // times in all, and every later failure only logs.
        if (retryCount++ < 10) {
            initialDelay = delay;
            currentDelay = delay;
            retry(context);
        } else {
            Logger.log("ADAD_SDK", getClass().getSimpleName() + " - reached retry limit: " + delay);
            //we give up
        }
    }

    protected void setDelay(int from_server) {
        long delayInMillis;
        if (from_server > 0) {
            // Server value is in seconds; zero or negative gives 1000 ms. The int product fits
            // only up to 2,147,483 seconds.
            delayInMillis = from_server * 1000;
        } else {
            delayInMillis = 1000L;
        }
        initialDelay = delayInMillis;
        currentDelay = delayInMillis;
    }

    protected void retry(Context context) {
        //we ignore the pending state
        pending = false;
        // Clears both flags and restarts with a null id.
        completed = false;
        startTask(context, null);
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isCompleted() {
        return completed;
    }

}
