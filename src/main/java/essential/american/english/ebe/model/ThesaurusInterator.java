/*
 * Reads and writes thesaurus entries in the local SQLite store through the shared DatabaseHelper
 * instance. Each result goes to a callback on the calling thread before the method returns.
 * SearchWord and GetListSave both read the thesaurus table and decrypt the code, spelling, ame and
 * type columns with AES256Cipher; id and word are used as stored. SetFavourite, CheckFavourite and
 * SaveRecentSearchWord keep up the favourite_thesaurus and recent_thesaurus link tables that
 * GetListSave later joins against. Every method gets the helper with a listener whose
 * copy-progress callbacks do nothing.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.utils.AES256Cipher;

import java.util.ArrayList;

public class ThesaurusInterator {
    /**
     * Used only to obtain the DatabaseHelper instance in each method.
     */
    private Context context;

    public ThesaurusInterator(Context context) {
        this.context = context;
    }

    /**
     * With key "search", a pos of "start" matches words by prefix and any other pos matches by
     * substring, with at most 20 rows. With key "top", up to 100 random rows are picked whose imgs
     * column differs from a fixed stored value. key and pos must not be null, since equals is
     * called on them. Example: keysearch "run" gives the pattern "run%" for "start" and "%run%"
     * otherwise.
     */
    public void SearchWord(String keysearch, String key, String pos, LoadCallBackListenerOut<ArrayList<Thesaurus>> callBack) {
        ArrayList<Thesaurus> thesauruses = new ArrayList<>();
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
                query = "SELECT id,word,code,spelling,ame,type FROM thesaurus WHERE word LIKE ?  LIMIT 20";
                args = new String[]{keysearch + "%"};
            } else {
                query = "SELECT id,word,code,spelling,ame,type FROM thesaurus WHERE word LIKE ?  LIMIT 20";
                args = new String[]{"%" + keysearch + "%"};
            }

        } else if (key.equals("top")) {
            // The imgs value is compared as stored text and no parameters are bound, so args stays
            // null here.
            query = "SELECT id,word,code,spelling,ame,type FROM thesaurus WHERE imgs != 'LG9XaIOBL32zG9QraPBjIw==' ORDER BY RANDOM() LIMIT 100";
        }
        final Cursor cursor = db.rawQuery(query, args);
        // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list reaches the callback.
        cursor.moveToFirst();
        // The try wraps the whole loop, so a failing row ends the loop but keeps the rows gathered
        // before it, and the callback still receives that partial list.
        try {
            while (!cursor.isAfterLast()) {
                // The id column is read as text and parsed, so a non-numeric value throws
                // NumberFormatException, which the catch below absorbs.
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String spelling = cursor.getString(3);
                String ame = cursor.getString(4);
                String type = cursor.getString(5);
                // Only these four columns are decrypted with the shared key. id and word are used
                // as read.
                String Decodecode = AES256Cipher.AES_Decode(code, "YOUR_AES256_KEY");
                String Decodespelling = AES256Cipher.AES_Decode(spelling, "YOUR_AES256_KEY");
                String Decodeame = AES256Cipher.AES_Decode(ame, "YOUR_AES256_KEY");
                String Decodetype = AES256Cipher.AES_Decode(type, "YOUR_AES256_KEY");
                Thesaurus thesaurus = new Thesaurus();
                thesaurus.setId(id);
                thesaurus.setWord(word);
                thesaurus.setCode(Decodecode);
                thesaurus.setSpelling(Decodespelling);
                thesaurus.setAme(Decodeame);
                thesaurus.setType(Decodetype);
                thesauruses.add(thesaurus);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // These closes sit after the try, so they run even when a row fails. The callback fires
        // only after the database is closed.
        cursor.close();
        db.close();
        callBack.onSuccess(thesauruses);
    }

    /**
     * fav is the state before the toggle: 1 deletes the link row and 0 adds one. Any other value
     * returns without calling callBack.
     */
    public void SetFavourite(int id,int fav,LoadCallBackListenerOut<Boolean> callBack){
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
        if (fav == 1) {
            long res_id = store.deleteFavouriteThesaurus(id);
            // The callback gets the favourite state afterwards: false once the row is removed,
            // true while it is still there, as in the add branch below.
            if (res_id <= 0) {
                callBack.onSuccess(true);
            } else {
                callBack.onSuccess(false);
            }

        } else if (fav == 0) {
            long res_id = store.addFavouriteThesaurus(id);
            if (res_id > 0) {
                callBack.onSuccess(true);
            } else {
                callBack.onSuccess(false);
            }
        }
    }

    /**
     * Reports whether at least one favourite_thesaurus row points at id. The int is concatenated
     * straight into the SQL, and no parameters are bound.
     */
    public void CheckFavourite(int id,LoadCallBackListenerOut<Boolean> callBack){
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
        query = "SELECT id,thesaurus_id FROM favourite_thesaurus WHERE thesaurus_id = "+id+" LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            callBack.onSuccess(true);
        } else {
            callBack.onSuccess(false);
        }
        cursor.close();
    }

    /**
     * Adds a recent_thesaurus row with no lookup of its own first, unlike the word version, which
     * checks recent_word before adding.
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
        store.addRecenThesaurus(id);
    }

    /**
     * key "history" joins recent_thesaurus and key "favourite" joins favourite_thesaurus. Rows are
     * sorted by the link table's id, highest first. A thesaurus entry appears once for each link
     * row that points at it.
     */
    public void GetListSave(String key,LoadCallBackListenerOut<ArrayList<Thesaurus>> callBack) {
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
        ArrayList<Thesaurus> saveWords = new ArrayList<>();
        String tableName;
        if (key.equals("history")) {
            tableName = "recent_thesaurus";
        } else if (key.equals("favourite")) {
            tableName = "favourite_thesaurus";
        } else {
            tableName = "";
        }

        // Example: key "favourite" builds "JOIN favourite_thesaurus f ON w.id = f.thesaurus_id",
        // so only linked entries are returned.
        String query = "SELECT w.id, w.word, w.code, w.spelling, w.ame, w.type " +
                " FROM thesaurus w " +
                "JOIN " + tableName + " f ON w.id = f.thesaurus_id " +
                "ORDER BY f.id DESC";

        final Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        try {
            // Same row decoding as in SearchWord. A failing row ends the loop, and the rows read
            // so far are still passed on.
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String spelling = cursor.getString(3);
                String ame = cursor.getString(4);
                String type = cursor.getString(5);
                String Decodecode = AES256Cipher.AES_Decode(code, "YOUR_AES256_KEY");
                String Decodespelling = AES256Cipher.AES_Decode(spelling, "YOUR_AES256_KEY");
                String Decodeame = AES256Cipher.AES_Decode(ame, "YOUR_AES256_KEY");
                String Decodetype = AES256Cipher.AES_Decode(type, "YOUR_AES256_KEY");
                Thesaurus thesaurus = new Thesaurus();
                thesaurus.setId(id);
                thesaurus.setWord(word);
                thesaurus.setCode(Decodecode);
                thesaurus.setSpelling(Decodespelling);
                thesaurus.setAme(Decodeame);
                thesaurus.setType(Decodetype);
                saveWords.add(thesaurus);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        callBack.onSuccess(saveWords);
    }
}
