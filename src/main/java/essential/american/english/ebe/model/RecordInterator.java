/*
 * Manages saved voice recordings. Each record row points through its path to an audio file on
 * disk. The delete methods remove the row first and delete the file only when the helper reports a
 * deleted row. AddGhiAm and UpdateGhiAm return their results directly, GetListRecord reports
 * through a callback, and DeleteGhiAmByStatus sweeps every row with a given status. GetListRecord
 * lists only rows with status 1, newest first.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Record;

import java.io.File;
import java.util.ArrayList;

public class RecordInterator {
    private Context context;

    public RecordInterator(Context context){
        this.context = context;
    }

    public Record AddGhiAm(Record record) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        });
        databaseHelper.getWritableDatabase();

        // AddRecord's long result becomes the record's id, narrowed to int, and the same object
        // passed in is returned.
        long _id = databaseHelper.AddRecord(record);
        record.setId((int) _id);
        return record;
    }

    public int UpdateGhiAm(Record record) {
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        });
        db.getWritableDatabase();
        // Returns whatever UpdateRecord gives back, narrowed to int.
        return (int) db.UpdateRecord(record);
    }

    public void DeleteGhiAmByStatus(int status) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Each matching row is deleted one at a time, so a file is removed only when its own row's
        // deletion succeeded.
        String selectQuery = "SELECT id,name,path" +
                " FROM record WHERE status = " + status;

        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                // The name column is read and discarded.
                cursor.getString(1);
                String path = cursor.getString(2);
                long _id = databaseHelper.DeleteRecordById(id);
                // A result of 0 or less leaves the file on disk, and a path with no file behind it
                // is skipped.
                if(_id > 0){
                    File file = new File(path);
                    if (file.exists()){
                        // The boolean result of File.delete is not checked.
                        file.delete();
                    }
                }

                cursor.moveToNext();
            }

        } catch (Exception e) {
            // An exception stops the sweep, so the remaining rows and their files stay in place.
            e.printStackTrace();
        }
        cursor.close();
        db.close();
    }

    public void DeleteGhiAmById(Record record){
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        });
        // No getWritableDatabase call precedes this delete, and the id and path come from the
        // caller's Record, not from the database.
        long _id = databaseHelper.DeleteRecordById(record.getId());
        if(_id > 0){
            File file = new File(record.getPath());
            if (file.exists()){
                file.delete();
            }
        }
    }

    public void GetListRecord(final LoadCallBackListenerOut<ArrayList<Record>> callbackListener){
        ArrayList<Record> recordArrayList = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Only status 1 rows are listed, newest id first.
        String selectQuery = "SELECT id,name,path,created" +
                " FROM record WHERE status = 1 ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String path = cursor.getString(2);
                String created = cursor.getString(3);

                // The empty string and 0 fill the Record fields not selected here.
                Record recordOne = new Record(id,name,path,"",0,created);

                recordArrayList.add(recordOne);

                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        // Delivers the rows built so far, even when the catch ended the loop early.
        callbackListener.onSuccess(recordArrayList);
    }
}
