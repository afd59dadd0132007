package ir.talriza.client.reborn;

import com.exshinigami.yajm.JobManager;

/**
 * Sets the SDK up once (its jobs with the job runner) and checks arguments.
 */
public class SdkInitializer {
    private static boolean initialized = false;

    public static synchronized void initialize() {
        if (!initialized) {
            JobManager.addJobCreator(new TaskFactory());
            initialized = true;
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null)
            throw new NullPointerException();
        return value;
    }
}
