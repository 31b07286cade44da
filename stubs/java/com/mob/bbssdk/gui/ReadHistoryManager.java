// Stand-in for the forum SDK's read-thread history; no thread is served, so none is ever read.
package com.mob.bbssdk.gui;

public class ReadHistoryManager {
    private static final ReadHistoryManager INSTANCE = new ReadHistoryManager();

    public static ReadHistoryManager getInstance() {
        return INSTANCE;
    }

    public void clearReaded() {
    }
}
