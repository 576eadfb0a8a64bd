/*
 * Shared Observable that broadcasts the download action code to its observers as a boxed Integer.
 */
package com.quavizo.btgame.model;

import java.util.Observable;

/**
 * Tells the screens about downloads: 1 a download runs, 2 none does.
 */
public class DownloadManagerModel extends Observable {

    private static final DownloadManagerModel instance = new DownloadManagerModel();

    public static DownloadManagerModel getInstance() {
        return instance;
    }

    public void notifyDownload(int action) {
        // Without setChanged, Observable would drop the notification.
        setChanged();
        notifyObservers(action);
    }
}
