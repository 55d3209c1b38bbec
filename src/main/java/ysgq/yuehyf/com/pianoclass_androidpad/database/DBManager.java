/*
 * Stores upload tasks in the SQLite table updatetask_list through one writable connection opened
 * in the constructor and released by closeDB. A task is first inserted with only its local fields.
 * updateTaskSatue later fills in the tokens, remote paths and url for the row with a given _id.
 * getaTask or getaTaskfromVideoPath reads the newest matching row back as a Task, and
 * finishedATask deletes it by _id.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

public class DBManager {

    private DBHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DBHelper(context);
        // 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        // 所以要确保context已初始化,我们可以把实例化DBManager的步骤放在Activity的onCreate里
        db = helper.getWritableDatabase();

    }

    /**
     * add task
     * @param task
     */
    public void insertATask(Task task) {
        // Values are positional. The leading null leaves _id to the database, six local fields
        // follow, then seven nulls for the token, remote path and url fields set later by
        // updateTaskSatue, and filetype goes last.
        db.execSQL("INSERT INTO updatetask_list VALUES(null, ?, ?, ?, ?, ?, ?,?, ?,?, ?,?, ?,?, ? )",
                new Object[]{task.userid,task.studentUserId,task.courseId, task.cover,task.videoPath,task.midiPath,null,null,null,null,null,null,null,task.filetype});
    }

    /**
     * add tasks
     * @param tasks
     */
    public void insertATask(List<Task> tasks) {
        // 采用事务处理,确保数据完整性
        db.beginTransaction(); // 开始事务
        // If any insert throws, setTransactionSuccessful is skipped, so endTransaction rolls back
        // the whole list and the exception reaches the caller. An empty list commits nothing.
        try {
            for (Task task : tasks) {
                insertATask(task);
            }
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); // 处理完成
        }
    }

    /**
     * delete a finished task
     * @param taskId
     */

    public void finishedATask(String taskId) {
        db.beginTransaction(); // 开始事务
        try {
            // A null or empty id skips the delete but still commits an empty transaction.
            if(!TextUtils.isEmpty(taskId)){
                db.execSQL("delete from updatetask_list where _id = ?", new Object[]{taskId});
            }
            db.setTransactionSuccessful();
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            db.endTransaction(); //提交事物
        }
    }

    public Task getaTask(){
        String[] column = {"_id","userId","studentUserId","courseId", "cover","videoPath","midiPath","qnimagePath","qnmidiPath","qnvideoPath","midiToken","videoToken","imageToken","url","filetype"};
        // Sorting by _id descending means moveToFirst lands on the highest, most recently inserted
        // row; an empty table returns null.
        Cursor c = db.query("updatetask_list",column,null,null,null,null,"_id desc",null);
        if(c==null||c.getCount()==0) {
            if(c!=null) c.close();
            return null;
        }
        c.moveToFirst();
        Task task = new Task();
        // The integer key is turned into a String, for example 12 becomes "12", which is the form
        // finishedATask and updateTaskSatue take.
        task._id = c.getInt(c.getColumnIndex("_id"))+"";
        task.userid = c.getString(c.getColumnIndex("userId"));
        task.studentUserId = c.getString(c.getColumnIndex("studentUserId"));
        task.courseId = c.getString(c.getColumnIndex("courseId"));
        task.cover = c.getString(c.getColumnIndex("cover"));
        task.videoPath = c.getString(c.getColumnIndex("videoPath"));
        task.midiPath = c.getString(c.getColumnIndex("midiPath"));
        task.qnimagePath = c.getString(c.getColumnIndex("qnimagePath"));
        task.qnmidiPath = c.getString(c.getColumnIndex("qnmidiPath"));
        task.qnvideoPath = c.getString(c.getColumnIndex("qnvideoPath"));
        task.midiToken = c.getString(c.getColumnIndex("midiToken"));
        task.videoToken = c.getString(c.getColumnIndex("videoToken"));
        task.imageToken = c.getString(c.getColumnIndex("imageToken"));
        // The url column is stored in the Task field urlprex.
        task.urlprex = c.getString(c.getColumnIndex("url"));
        task.filetype = c.getInt(c.getColumnIndex("filetype"));
        c.close();
        return task;
    }
    public Task getaTaskfromVideoPath(String videoPath){
        String[] column = {"_id","userId","studentUserId","courseId", "cover","videoPath","midiPath","qnimagePath","qnmidiPath","qnvideoPath","midiToken","videoToken","imageToken","url","filetype"};
        // Same mapping as getaTask, but only rows whose videoPath equals the argument are read; if
        // several match, the newest one is returned.
        Cursor c = db.query("updatetask_list",column,"videoPath=?",new String[]{videoPath},null,null,"_id desc",null);
        if(c==null||c.getCount()==0) {
            if(c!=null) c.close();
            return null;
        }
        c.moveToFirst();
        Task task = new Task();
        task._id = c.getInt(c.getColumnIndex("_id"))+"";
        task.userid = c.getString(c.getColumnIndex("userId"));
        task.studentUserId = c.getString(c.getColumnIndex("studentUserId"));
        task.courseId = c.getString(c.getColumnIndex("courseId"));
        task.cover = c.getString(c.getColumnIndex("cover"));
        task.videoPath = c.getString(c.getColumnIndex("videoPath"));
        task.midiPath = c.getString(c.getColumnIndex("midiPath"));
        task.qnimagePath = c.getString(c.getColumnIndex("qnimagePath"));
        task.qnmidiPath = c.getString(c.getColumnIndex("qnmidiPath"));
        task.qnvideoPath = c.getString(c.getColumnIndex("qnvideoPath"));
        task.midiToken = c.getString(c.getColumnIndex("midiToken"));
        task.videoToken = c.getString(c.getColumnIndex("videoToken"));
        task.imageToken = c.getString(c.getColumnIndex("imageToken"));
        task.urlprex = c.getString(c.getColumnIndex("url"));
        task.filetype = c.getInt(c.getColumnIndex("filetype"));
        c.close();
        return task;
    }
    /**
     * close database
     */
    public void closeDB() {
        // 释放数据库资源
        db.close();
    }

    /**
     * Updates only the row whose _id equals id; a missing id changes zero rows without any error,
     * and null arguments are written as NULL.
     */
    public void updateTaskSatue(String id,String midiToken, String qnmidiPath, String videoToken, String qnvideoPath,String imageToken, String qnimagePath, String url){
        ContentValues values = new ContentValues();
        values.put("midiToken",midiToken);
        values.put("qnmidiPath",qnmidiPath);
        values.put("videoToken",videoToken);
        values.put("qnvideoPath",qnvideoPath);
        values.put("imageToken",imageToken);
        values.put("qnimagePath", qnimagePath);
        values.put("url",url);
        db.update("updatetask_list",values,"_id = ?",new String[]{id});
    }
}
