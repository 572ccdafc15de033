/*
 * Reads and updates words through the shared DatabaseHelper: searches, random picks, star status,
 * favourites, recent history and bulk deletes over the word table and its favourite_word and
 * recent_word link tables. In rows read by SearchWord and GetListSave, the code, type, uk, us and
 * spelling columns are decrypted, while id, word and status are parsed or used as read. Results go
 * to callbacks on the calling thread before the method returns. SaveRecentSearchWord has no
 * callback, and its duplicate check is what keeps each word to a single history entry. GetListSave
 * then orders the favourite and history lists by link row id.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.utils.AES256Cipher;

import java.util.ArrayList;

public class WordInterator {
    private Context context;

    public WordInterator(Context context) {
        this.context = context;
    }

    /**
     * With key "search", a pos of "start" does a prefix match that type can narrow, and any other
     * pos does a substring match that ignores type. With key "top", 50 random words are picked.
     * The search branches return at most 50 rows, sorted by word. key, pos and type must not be
     * null when their checks are reached.
     */
    public void SearchWord(String keysearch, String key, String pos, String type, LoadCallBackListenerOut<ArrayList<Word>> callBack) {
        ArrayList<Word> words = new ArrayList<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int index) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String query = "";
        String[] args = null;

        if (key.equals("search")) {
            if (pos.equals("start")) {
                String query_type = "";
                // type "all" means no filter. Any other type is encrypted and trimmed so it
                // matches the stored type column, then inlined in quotes. If encryption throws,
                // query_type stays empty and the search runs without the type filter.
                if (!type.equals("all")) {
                    try {
                        String t = AES256Cipher.AES_Encode(type, "YOUR_AES256_KEY");
                        t = t.trim();
                        query_type = " AND type = '" + t + "'";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                query = "SELECT id,word,code,type,uk,us,spelling,status FROM word WHERE word LIKE ? " + query_type + " ORDER BY word ASC LIMIT 50";
                // Example: keysearch "ab" with pos "start" binds "ab%", and with the type filter
                // it becomes the SQL "... word LIKE ? AND type = '<encrypted type>' ORDER BY word
                // ASC LIMIT 50".
                args = new String[]{keysearch + "%"};
            } else {
                query = "SELECT id,word,code,type,uk,us,spelling,status FROM word WHERE word LIKE ? ORDER BY word ASC LIMIT 50";
                args = new String[]{"%" + keysearch + "%"};
            }

        } else if (key.equals("top")) {
            query = "SELECT id,word,code,type,uk,us,spelling,status FROM word ORDER BY RANDOM() LIMIT 50";
        }
        final Cursor cursor = db.rawQuery(query, args);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String w_type = cursor.getString(3);
                String uk = cursor.getString(4);
                String us = cursor.getString(5);
                String spelling = cursor.getString(6);
                int status = Integer.parseInt(cursor.getString(7));
                // Empty columns are left empty instead of being passed to the decoder. A NULL
                // column makes equals throw, which ends the loop with the rows gathered so far.
                if (!code.equals("")) {
                    code = AES256Cipher.AES_Decode(code, "YOUR_AES256_KEY");
                }
                if (!w_type.equals("")) {
                    w_type = AES256Cipher.AES_Decode(w_type, "YOUR_AES256_KEY");
                }
                if (!uk.equals("")) {
                    uk = AES256Cipher.AES_Decode(uk, "YOUR_AES256_KEY");
                }
                if (!us.equals("")) {
                    us = AES256Cipher.AES_Decode(us, "YOUR_AES256_KEY");
                }
                if (!spelling.equals("")) {
                    spelling = AES256Cipher.AES_Decode(spelling, "YOUR_AES256_KEY");
                }
                Word word_Inter = new Word();
                word_Inter.setId(id);
                word_Inter.setWord(word);
                word_Inter.setCode(code);
                word_Inter.setType(w_type);
                word_Inter.setSpelling(spelling);
                word_Inter.setUk(uk);
                word_Inter.setUs(us);
                word_Inter.setStatus(status);
                words.add(word_Inter);
                cursor.moveToNext();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closed after the try so cleanup runs even when a row fails, and before the callback
        // receives the list.
        cursor.close();
        db.close();
        callBack.onSuccess(words);
    }

    /**
     * Uses LoadCallBackListener rather than the Out variant used elsewhere here. The callback gets
     * true only when updateWordStatus returns a value above zero.
     */
    public void setStar(int id,int status,LoadCallBackListener<Boolean> callBack){
        DatabaseHelper store = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int index) {

            }

            @Override
            public void finished() {

            }
        });
        long res_id = store.updateWordStatus(id, status);
        if (res_id > 0) {
            callBack.onSuccess(true);
        } else {
            callBack.onSuccess(false);
        }
    }

    public void SetFavourite(int id, int fav, LoadCallBackListenerOut<Boolean> callBack){
        DatabaseHelper store = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int index) {

            }

            @Override
            public void finished() {

            }
        });
        // fav is the current state: 1 removes and 0 adds; other values give no callback. The
        // callback gets the favourite state afterwards, as in the thesaurus version.
        if (fav == 1) {
            long res_id = store.deleteFavouriteWord(id);
            if (res_id <= 0) {
                callBack.onSuccess(true);
            } else {
                callBack.onSuccess(false);
            }

        } else if (fav == 0) {
            long res_id = store.addFavouriteWord(id);
            if (res_id > 0) {
                callBack.onSuccess(true);
            } else {
                callBack.onSuccess(false);
            }
        }
    }

    /**
     * true when at least one favourite_word row points at id. The id is concatenated into the SQL
     * as an int, and the database is left open while only the cursor is closed.
     */
    public void CheckFavourite(int id, LoadCallBackListenerOut<Boolean> callBack) {
        DatabaseHelper store = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int index) {

            }

            @Override
            public void finished() {

            }
        });

        SQLiteDatabase db = store.getWritableDatabase();
        String query = "";
        query = "SELECT id,word_id FROM favourite_word WHERE word_id = "+id+" LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            callBack.onSuccess(true);
        } else {
            callBack.onSuccess(false);
        }
        cursor.close();
    }

    /**
     * A recent_word row is added only when none exists for this id, so searching the same word
     * again does not move it. It keeps its older link id, and therefore its place in the history
     * list, which GetListSave sorts by f.id DESC.
     */
    public void SaveRecentSearchWord(int id){
        DatabaseHelper store = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int index) {

            }

            @Override
            public void finished() {

            }
        });

        SQLiteDatabase db = store.getWritableDatabase();
        String query = "";
        query = "SELECT id,word_id FROM recent_word WHERE word_id = "+id+" LIMIT 1";
        final Cursor cursor = db.rawQuery(query, null);
        // Either condition means no matching row: moveToFirst fails on an empty cursor.
        if (!cursor.moveToFirst() || cursor.getCount() == 0) {
            store.addRecenWord(id);
        }
        cursor.close();
    }

    /**
     * key "history" joins recent_word and key "favourite" joins favourite_word. Rows come back
     * sorted by link id, highest first, and a word appears once for each link row that points at
     * it.
     */
    public void GetListSave(String key, LoadCallBackListenerOut<ArrayList<Word>> callBack) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int index) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ArrayList<Word> saveWords = new ArrayList<>();
        String tableName;
        if (key.equals("history")) {
            tableName = "recent_word";
        } else if (key.equals("favourite")) {
            tableName = "favourite_word";
        } else {
            tableName = "";
        }

        // Example: key "history" builds "JOIN recent_word f ON w.id = f.word_id ORDER BY f.id
        // DESC".
        String query = "SELECT w.id, w.word, w.code, w.type, w.uk,w.us, w.spelling, w.status " +
                " FROM word w " +
                "JOIN " + tableName + " f ON w.id = f.word_id " +
                "ORDER BY f.id DESC";

        final Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String type = cursor.getString(3);
                String uk = cursor.getString(4);
                String us = cursor.getString(5);
                String spelling = cursor.getString(6);
                int status = Integer.parseInt(cursor.getString(7));
                // Unlike SearchWord, every field is passed to the decoder, even an empty one. Any
                // exception ends the loop, and the words collected so far are still passed to the
                // callback.
                String decodedCode = AES256Cipher.AES_Decode(code, "YOUR_AES256_KEY");
                String decodedType = AES256Cipher.AES_Decode(type, "YOUR_AES256_KEY");
                String decodedUk = AES256Cipher.AES_Decode(uk, "YOUR_AES256_KEY");
                String decodedUs = AES256Cipher.AES_Decode(us, "YOUR_AES256_KEY");
                String decodedSpelling = AES256Cipher.AES_Decode(spelling, "YOUR_AES256_KEY");
                Word w = new Word();
                w.setId(id);
                w.setWord(word);
                w.setCode(decodedCode);
                w.setType(decodedType);
                w.setSpelling(decodedSpelling);
                w.setUk(decodedUk);
                w.setUs(decodedUs);
                w.setStatus(status);
                saveWords.add(w);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        callBack.onSuccess(saveWords);
    }


    /**
     * Reports the long returned by DeleteAllRecentWord, narrowed to int.
     */
    public void DeleteAllRecent(LoadCallBackListenerOut<Integer> callBack){
        DatabaseHelper store = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int index) {

            }

            @Override
            public void finished() {

            }
        });
        callBack.onSuccess((int) store.DeleteAllRecentWord());
    }

    /**
     * Same pattern for favourites: the long from DeleteAllFavoritesWord is cast to int and passed
     * on.
     */
    public void DeleteAllFavorites(LoadCallBackListenerOut<Integer> callBack){
        DatabaseHelper store = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int index) {

            }

            @Override
            public void finished() {

            }
        });
        callBack.onSuccess((int) store.DeleteAllFavoritesWord());
    }

}
