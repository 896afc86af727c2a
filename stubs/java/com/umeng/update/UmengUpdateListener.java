package com.umeng.update;

/**
 * Stand-in for the Umeng update agent's listener (not served here). Status 0 is "update", 1 "no
 * update".
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
