/*
 * Gives SQLiteOpenHelper the database file name and schema version it needs to open or create the
 * file, and the table it creates the first time.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates the updatetask_list table that DBManager reads and fills
 * positionally: _id first, filetype last.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "updatetask.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. onCreate runs only for a
     * new file.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps the statement from failing if the table is already there.
        // AUTOINCREMENT keeps _id values from being reused after rows are deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS updatetask_list(_id INTEGER PRIMARY KEY AUTOINCREMENT, userId VARCHAR, studentUserId VARCHAR, courseId VARCHAR, cover VARCHAR, videoPath VARCHAR, midiPath VARCHAR, qnimagePath VARCHAR, qnmidiPath VARCHAR, qnvideoPath VARCHAR, midiToken VARCHAR, videoToken VARCHAR, imageToken VARCHAR, url VARCHAR, filetype INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
