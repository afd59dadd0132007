// Stand-in for com.exshinigami.yajm.h (obfuscated name kept), the job result of the yajm job runner that the
// Adad SDK (ir.talriza.client.reborn) imports; no registry serves it.
package com.exshinigami.yajm;

public enum h {
    SUCCESS, FAILURE
}
