/*
 * Loads and saves the one free-text note kept for each dictionary word in the note table.
 * GetNoteWordId returns the stored note, or a blank one with id 0 when none exists.
 * UpdateNoteWordId updates the note if a row already exists and inserts one otherwise, so callers
 * can read first and save later without creating the row themselves. Exceptions in either method
 * are reported through onErrorNoNetwork instead of onSuccess.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Note;

public class NoteInterator {
    private Context context;

    public NoteInterator(Context context){
        this.context = context;
    }

    public void GetNoteWordId(int word_id , final LoadCallBackListenerOut<Note> callbackListener){
        try {
            Note note =new Note();
            DatabaseHelper DB_Words = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
            SQLiteDatabase sqLiteDatabase = DB_Words.getWritableDatabase();
            // With LIMIT 1, only the first note found for the word is used.
            String selectQuery = "SELECT id,content FROM note WHERE word_id = " + word_id + " LIMIT 1";
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            if(cursor.moveToFirst() && cursor.getCount()!=0){
                // Use the cursor to get the data from the database
                int note_id = Integer.parseInt(cursor.getString(0));
                String content  = cursor.getString(1);
                note.setId(note_id);
                note.setContent(content);

                // The callback runs before the cursor and database are closed at the end of the
                // block.
                callbackListener.onSuccess(note);

            }
            else {
                // No note yet for this word: return an empty one
                note.setId(0);
                note.setContent("");
                // Example: word 40 with no note yields a Note with id 0 and content "", still
                // delivered as success.
                callbackListener.onSuccess(note);
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            // Any exception inside the try, including one thrown by the listener's onSuccess,
            // leads here with a null payload.
            callbackListener.onErrorNoNetwork(null);
        }
    }

    public void UpdateNoteWordId(int word_id ,String content,final LoadCallBackListenerOut<Boolean> callbackListener) {
        try {
            DatabaseHelper DB_Words = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
            SQLiteDatabase sqLiteDatabase = DB_Words.getWritableDatabase();
            // This existence check decides below whether the note is updated or added.
            String selectQuery = "SELECT id FROM note WHERE word_id = " + word_id + " LIMIT 1";
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

            if (cursor.moveToFirst() && cursor.getCount() != 0) {
                // A note row already exists for this word, so its content is replaced.
                DB_Words.updateWriteNote(word_id,content);
                callbackListener.onSuccess(true);

            } else {
                // No note row yet, so one is created with this content.
                DB_Words.addWriteNote(word_id,content);
                callbackListener.onSuccess(true);

            }
            cursor.close();
        }catch (Exception e) {
            // The error path passes true as its payload.
            callbackListener.onErrorNoNetwork(true);
        }
    }
}
