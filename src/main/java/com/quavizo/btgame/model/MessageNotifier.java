/*
 * Single shared Observable that first writes a message change through MessageDao, then hands the
 * same bean to observers, so observers that query again see the change.
 */
package com.quavizo.btgame.model;

import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.db.MessageDao;

import java.util.Observable;

/**
 * Pushes new, removed and changed messages (MessageBean.action 1, 2, 3) to the screens observing
 * it, after writing the change to the database.
 */
public class MessageNotifier extends Observable {

    private static final MessageNotifier instance = new MessageNotifier();

    public static MessageNotifier getInstance() {
        return instance;
    }

    /**
     * A new comment-interaction message skips the insert and keeps mid 0 but is still broadcast;
     * an unknown action only notifies.
     */
    public void post(MessageBean message) {
        // Comment interactions (page_type 12) live on the server, not in the local list.
        if (message.getAction() == 1 && message.getPage_type() != 12) {
            MessageDao.insert(message);
        } else if (message.getAction() == 2) {
            MessageDao.delete(message.getMid());
        } else if (message.getAction() == 3) {
            MessageDao.update(message);
        }
        setChanged();
        notifyObservers(message);
    }
}
