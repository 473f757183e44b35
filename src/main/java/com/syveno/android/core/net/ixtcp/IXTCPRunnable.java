package com.syveno.android.core.net.ixtcp;

import com.syveno.android.core.utils.executor.IXRunnable;

/**
 * A quote link task that carries the line (IXTCPManager.LINE_BRANCH_*) it works on.
 */
public abstract class IXTCPRunnable extends IXRunnable {

    private int lineBranch;

    public IXTCPRunnable(String name) {
        super(name);
    }

    public int getLineBranch() {
        return lineBranch;
    }

    public void setLineBranch(int lineBranch) {
        this.lineBranch = lineBranch;
    }
}
