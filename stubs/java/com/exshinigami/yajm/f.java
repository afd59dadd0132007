// Stand-in for com.exshinigami.yajm.f (obfuscated name kept), the job creator of the yajm job runner that the
// Adad SDK (ir.talriza.client.reborn.TaskFactory) extends: makes the job for a tag, or null for a tag it does
// not know. Creators are registered with JobManager.addJobCreator.
package com.exshinigami.yajm;

public abstract class f {
    public abstract e a(String tag);
}
