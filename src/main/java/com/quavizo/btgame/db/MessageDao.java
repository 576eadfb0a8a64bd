/*
 * Keeps system messages in one SQLite table through a helper opened on first use, and converts
 * rows to and from MessageBean. Every operation calls db(), which creates the helper on first use
 * and again whenever the application object has changed, then returns the writable database.
 * Writes copy every bean field except mid and action; mid is the auto-increment key that insert
 * assigns and that update and delete match on.
 */
package com.quavizo.btgame.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavizo.btgame.AppApplication;

import java.util.ArrayList;

/**
 * The system messages in the app's SQLite database, newest first.
 */
public class MessageDao {

    private static final String TABLE = "message";
    private static Helper helper;
    private static Context helperContext;

    /** The database of the running application (a new application opens its own). */
    private static synchronized SQLiteDatabase db() {
        // The comparison is by reference, so a new application instance gets a helper bound to its
        // own context.
        if (helper == null || helperContext != AppApplication.getInstance()) {
            helperContext = AppApplication.getInstance();
            helper = new Helper(helperContext);
        }
        return helper.getWritableDatabase();
    }

    public static ArrayList<MessageBean> queryAll() {
        ArrayList<MessageBean> list = new ArrayList<>();
        // Ties on time fall back to mid, so the later insert comes first; try-with-resources
        // closes the cursor.
        try (Cursor c = db().query(TABLE, null, null, null, null, null, "time DESC, mid DESC")) {
            while (c.moveToNext()) {
                MessageBean bean = new MessageBean();
                bean.setMid(c.getInt(c.getColumnIndexOrThrow("mid")));
                bean.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                bean.setMsg(c.getString(c.getColumnIndexOrThrow("msg")));
                bean.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
                bean.setRead(c.getInt(c.getColumnIndexOrThrow("read")));
                bean.setPage_type(c.getInt(c.getColumnIndexOrThrow("page_type")));
                list.add(bean);
            }
        }
        return list;
    }

    /** Stores the message and gives it its row id. */
    public static void insert(MessageBean bean) {
        // SQLiteDatabase.insert returns the new row id as a long, or -1 on failure, so a failed
        // insert leaves mid at -1.
        bean.setMid((int) db().insert(TABLE, null, values(bean)));
    }

    /** Writes a changed message over its row (by mid). */
    public static void update(MessageBean bean) {
        db().update(TABLE, values(bean), "mid = ?", new String[]{String.valueOf(bean.getMid())});
    }

    private static ContentValues values(MessageBean bean) {
        ContentValues values = new ContentValues();
        values.put("title", bean.getTitle());
        values.put("msg", bean.getMsg());
        values.put("time", bean.getTime());
        values.put("read", bean.getRead());
        values.put("page_type", bean.getPage_type());
        return values;
    }

    public static void delete(int mid) {
        db().delete(TABLE, "mid = ?", new String[]{String.valueOf(mid)});
    }

    public static void markAllRead() {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        // Touches only rows not already read; for example 3 unread of 10 means 3 rows written.
        db().update(TABLE, values, "read != ?", new String[]{"1"});
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "btgame_message.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; read and page_type default to 0.
            db.execSQL("CREATE TABLE " + TABLE + " (mid INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, msg TEXT,"
                    + " time INTEGER, read INTEGER DEFAULT 0, page_type INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
