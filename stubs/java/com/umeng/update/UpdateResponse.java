package com.umeng.update;

/**
 * Stand-in for the Umeng update agent's answer (not served here).
 */
public class UpdateResponse {
    public boolean hasUpdate;
    public String version;

    public UpdateResponse(boolean hasUpdate, String version) {
        this.hasUpdate = hasUpdate;
        this.version = version;
    }
}
