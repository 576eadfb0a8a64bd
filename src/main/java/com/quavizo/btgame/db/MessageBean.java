/*
 * Carries one stored message between MessageDao, which maps every field except action to a table
 * row, and MessageNotifier, which reads action to choose whether to insert, delete or update
 * before telling observers. Identity is the row id alone.
 */
package com.quavizo.btgame.db;

/**
 * A system message kept on the device. action tells observers what happened to it
 * (1 new, 2 removed, 3 changed); page_type 12 belongs to the comment-interaction tab.
 */
public class MessageBean {

    /**
     * Row id; 0 until MessageDao.insert assigns it.
     */
    private int mid;
    private String title;
    private String msg;
    private long time;
    /**
     * 0 is unread and 1 is read; markAllRead sets 1 and the table default is 0.
     */
    private int read;
    private int page_type;
    /**
     * Never stored, so beans read back by queryAll have action 0.
     */
    private int action;

    public MessageBean() {
    }

    /**
     * Leaves mid, read and action at 0; set action before posting.
     */
    public MessageBean(String title, String msg, long time, int page_type) {
        this.title = title;
        this.msg = msg;
        this.time = time;
        this.page_type = page_type;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getPage_type() {
        return page_type;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /** One message is one database row. */
    @Override
    public boolean equals(Object o) {
        // Compares mid only, so two beans not yet inserted (both mid 0) are equal.
        return o instanceof MessageBean && ((MessageBean) o).mid == mid;
    }

    @Override
    public int hashCode() {
        return mid;
    }

    @Override
    public String toString() {
        return "MessageBean{mid=" + mid + ", title=" + title + ", msg=" + msg + ", time=" + time
                + ", read=" + read + ", page_type=" + page_type + ", action=" + action + "}";
    }
}
