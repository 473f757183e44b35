package com.syveno.android.core.manage;

/**
 * The user's data held in memory for the session.
 */
public class IXDataManager {

    private static final IXDataManager instance = new IXDataManager();

    private IXDataManager() {
    }

    public static IXDataManager getInstance() {
        return instance;
    }

    /** Forgets the session's orders, positions and deals (the user was logged out). */
    public void clearAppCache() {
        IXOrderManage.getInstance().clear();
        IXPositionManager.getInstance().clear();
        IXDealManage.getInstance().clear();
    }
}
