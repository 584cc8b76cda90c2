/*
 * Keeps a history of split and merge jobs in a local SQLite database with two tables: one
 * ProcessedFile row per job and one ResultFile row per output file, linked by a pid column that
 * holds the job's id. saveProcessedFile writes the job row, reads back the highest ROWID as its
 * id, and then inserts each result with that value as pid. getProcessedFiles and
 * getResultFilesByPid read the rows back into model objects. onCreate builds the tables on first
 * open, and onUpgrade drops and rebuilds them when DATABASE_VERSION rises, so any stored history
 * is lost.
 */
package com.galvedex.pdf_splitnmerge.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    //the name of our database
    private static final String DATABASE_NAME = "pdfSnM.db";

    //the version of the database
    private static final int DATABASE_VERSION = 1;


    //constructor
    public DatabaseHelper(Context context) {
        // A null cursor factory gives the default cursors; SQLiteOpenHelper opens or creates the
        // file only on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*
    * Returns all processed files stored in sqlite, newest first*/
    public ArrayList<ProcessedFile> getProcessedFiles() {
        ArrayList<ProcessedFile> processedFiles = new ArrayList<ProcessedFile>();
        SQLiteDatabase db = this.getReadableDatabase();
        // id is an integer primary key that SQLite normally assigns as one more than the largest
        // existing id, so descending id puts the latest saved job first.
        String sql = "select * from ProcessedFile ORDER BY id DESC";
        Cursor c = db.rawQuery(sql, null);

        // On an empty result moveToFirst leaves the cursor past the end, so the loop never runs
        // and an empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            ProcessedFile processedFile = new ProcessedFile();
            processedFile.setId((c.getInt(c.getColumnIndex("id"))));
            processedFile.setName(c.getString(c.getColumnIndex("name")));
            processedFile.setType(c.getString(c.getColumnIndex("type")));
            processedFile.setDateTime(c.getString(c.getColumnIndex("dateTime")));
            processedFiles.add(processedFile);
            c.moveToNext();
        }
        c.close();
        return processedFiles;
    }

    /**
     * Returns the outputs of one job, matching pid against a ProcessedFile id; there is no ORDER
     * BY, so the order is whatever SQLite returns.
     */
    public ArrayList<ResultFile> getResultFilesByPid(int id) {
        ArrayList<ResultFile> resultFiles = new ArrayList<ResultFile>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from ResultFile " + " WHERE pid = " + id;
        Cursor c = db.rawQuery(sql, null);

        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Only name, path and pid are copied; the row's own id column is not read.
            ResultFile resultFile = new ResultFile(c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("path")));
            resultFile.setPid(c.getInt(c.getColumnIndex("pid")));
            resultFiles.add(resultFile);
            c.moveToNext();
        }
        c.close();
        return resultFiles;
    }

    /**
     * Inserts the job and then its result list, and returns true on every path that does not
     * throw.
     */
    public boolean saveProcessedFile(ProcessedFile processedFile) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", processedFile.getName());
        contentValues.put("type", processedFile.getType());
        contentValues.put("dateTime", processedFile.getDateTime());
        db.insert("ProcessedFile", null, contentValues);

        // the id of the row just inserted links the result files to it
        String lastInsertedSql = "SELECT ROWID from ProcessedFile order by ROWID DESC limit 1";
        // In ProcessedFile the id column is an integer primary key and so is the same value as
        // ROWID; the largest one is taken as the new job's id.
        Cursor cursor = db.rawQuery(lastInsertedSql, null);
        // If this query yields no row, no ResultFile rows are written for the job.
        if (cursor != null && cursor.moveToFirst()) {
            Long resultId = cursor.getLong(0);

            // getResultFiles never returns null, so a job with no outputs just skips the loop; a
            // job with three outputs gives three rows sharing one pid.
            for (int i = 0; i < processedFile.getResultFiles().size(); i++) {
                contentValues = new ContentValues();
                ResultFile resultFile = processedFile.getResultFiles().get(i);
                contentValues.put("name", resultFile.getName());
                contentValues.put("path", resultFile.getPath());
                contentValues.put("pid", resultId);
                db.insert("ResultFile", null, contentValues);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL("create table ProcessedFile (id integer primary key, name text,type text,dateTime text)");
        db.execSQL("create table ResultFile (id integer primary key, name text,path text,pid integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS contacts");
        db.execSQL("DROP TABLE IF EXISTS ProcessedFile");
        db.execSQL("DROP TABLE IF EXISTS ResultFile");
        // After the drops both tables are recreated empty.
        onCreate(db);
    }
}
