/*
 * Stores and reads per-thread download progress rows in the thread_info SQLite table through the
 * shared DBHelper instance. Each method opens the database, runs one statement and closes it
 * again. All methods are synchronized on this object, so calls made through one ThreadImpl run one
 * at a time. Rows are matched by thread id together with url or name, and getThread turns the
 * matching rows back into DownloadThreadInfo objects.
 */
package com.bravora.commonutils.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravora.commonutils.helper.DBHelper;
import com.bravora.commonutils.task.pojo.DownloadThreadInfo;

import java.util.ArrayList;
import java.util.List;

public class ThreadImpl implements ThreadDao{

    /**
     * Taken once from DBHelper.getInstance, so every ThreadImpl built from a context shares that
     * helper.
     */
    private DBHelper mDbHelp;

    public ThreadImpl(Context context){
        mDbHelp = DBHelper.getInstance(context);
    }

    /**
     * The placeholders bind in column order thread_id, url, name, start, end, finished; name comes
     * from the parameter, not from info.
     */
    @Override
    public synchronized void insertToTable(DownloadThreadInfo info, String name) {
        SQLiteDatabase db = mDbHelp.getWritableDatabase();
        db.execSQL("insert into thread_info(thread_id,url,name,start,end,finished) values (?,?,?,?,?,?)",
                new Object[]{info.getId(),info.getUrl(),name,info.getStart(),info.getEnd(),info.getFinished()});
        db.close();
    }

    @Override
    public synchronized void deleteInfo(String url) {
        SQLiteDatabase db = mDbHelp.getWritableDatabase();
        // Removes every row for the url, whatever its name or thread id.
        db.execSQL("delete from thread_info where url = ? ", new Object[]{url});
        db.close();
    }

    @Override
    public synchronized void updateThread(String url, int threadId, int finished) {
        SQLiteDatabase db = mDbHelp.getWritableDatabase();
        // If the database is not open, nothing is written and it is not closed.
        if(db.isOpen()){
            // Rows are matched on thread_id and on the name column, which receives the value
            // passed as url.
            db.execSQL("update thread_info set finished = ? where thread_id = ? and name = ?",
                    new Object[]{finished, threadId, url});
            db.close();
        }
    }

    @Override
    public synchronized List<DownloadThreadInfo> getThread(String url, String name) {
        SQLiteDatabase db = mDbHelp.getReadableDatabase();
        List<DownloadThreadInfo> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from thread_info where url = ? and name = ?",new String[]{url, name});
        // Stops when the rows run out or the cursor is closed; no match gives an empty list, never
        // null.
        while (!cursor.isClosed() && cursor.moveToNext()){
            DownloadThreadInfo info = new DownloadThreadInfo();
            info.setId(cursor.getInt(cursor.getColumnIndex("thread_id")));
            info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            info.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
            info.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
            info.setStart(cursor.getInt(cursor.getColumnIndex("start")));
            list.add(info);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public synchronized boolean isExists(String url, int threadId) {
        SQLiteDatabase db = mDbHelp.getReadableDatabase();
        // rawQuery takes only String arguments, so threadId is turned into text.
        Cursor cursor = db.rawQuery("select * from thread_info where thread_id = ? and url = ?", new String[]{threadId + "", url});
        // True as soon as at least one matching row exists.
        boolean exists = cursor.moveToNext();
        cursor.close();
        db.close();
        return exists;
    }

}
