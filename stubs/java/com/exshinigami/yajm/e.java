// Stand-in for com.exshinigami.yajm.e (obfuscated name kept), the job base class of the yajm job runner that the
// Adad SDK (ir.talriza.client.reborn.IntentFilterTask) extends. The runner (JobManager) calls, on its worker
// thread: b() created, e() before the run, f() the run, g() after a run that returned, c() when it returned
// SUCCESS or d() when FAILURE, a(ex) when any of them threw, and h() at the end.
package com.exshinigami.yajm;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public abstract class e {
    private Context context;
    private JSONObject extras;

    void attach(Context context, JSONObject extras) {
        this.context = context;
        this.extras = extras;
    }

    /** Failure hook: the job threw. */
    public void a(Exception ex) {
        Log.w("yajm", getClass().getSimpleName() + " failed", ex);
    }

    public abstract h f() throws Exception;

    public abstract void b();

    public abstract void c();

    public abstract void d();

    public abstract void e() throws Exception;

    public abstract void g() throws Exception;

    public abstract void h();

    /** The extras the job was scheduled with. */
    public JSONObject i() {
        return extras;
    }

    /** The (application) context the job was scheduled from. */
    public Context j() {
        return context;
    }
}
