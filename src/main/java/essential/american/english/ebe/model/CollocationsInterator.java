/*
 * Provides search, favourites and recent history for collocations, all reached through the shared
 * DatabaseHelper from getInstance. Work runs on the caller's thread, and results reach the
 * listener's onSuccess before the method returns. The database keeps code, type, bre and ame
 * encoded, so list queries decode those four per row, while word is used as stored. Favourites and
 * history live in separate tables keyed by collocations_id, and GetListSave joins them back to
 * collocations.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.utils.AES256Cipher;

import java.util.ArrayList;

public class CollocationsInterator {
    private Context context;

    public CollocationsInterator(Context context) {
        this.context = context;
    }

    /**
     * The table argument picks the query. "search" with type "start" matches a prefix (word +
     * "%"), and any other type matches anywhere ("%" + word + "%"); both are capped at 20 rows, so
     * "take" with "start" finds "take off" but not "mistake". "top" returns 100 random rows whose
     * bre differs from the fixed encoded value, and binds no arguments.
     */
    public void SearchWord(String word,String table, String type, LoadCallBackListenerOut<ArrayList<Collocations>> listenerOut){
        ArrayList<Collocations> collocationsArrayList = new ArrayList<>();
        DatabaseHelper dbtemp = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {
            }
            @Override
            public void startcopy() {
            }
            @Override
            public void copying(int percent) {
            }
        });
        SQLiteDatabase dbw = dbtemp.getWritableDatabase();
        String sql = "";
        String[] args = null;
        if(table.equals("search")){
            if(type.equals("start")){
                sql = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE word LIKE ? "+" LIMIT 20";
                args = new String[]{word + "%"};
            }else{
                sql = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE word LIKE ? "+" LIMIT 20";
                args = new String[]{"%" + word + "%"};
            }
        }else if(table.equals("top")){
            sql = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE bre != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 100";
        }
        Cursor c = dbw.rawQuery(sql,args);
        // On an empty result the cursor is already past the end after moveToFirst, so the loop is
        // skipped and an empty list is delivered.
        c.moveToFirst();
        // One try surrounds the whole loop, so a decode failure on any row ends the scan; rows
        // built before it are kept and still delivered.
        try {
        while (!c.isAfterLast())
        {
            int id = Integer.parseInt(c.getString(0));
            String tword = c.getString(1);
            String tcode = c.getString(2);
            String ttype = c.getString(3);
            String tbre = c.getString(4);
            String tame = c.getString(5);

                tcode = AES256Cipher.AES_Decode(tcode,"YOUR_AES256_KEY");
                ttype = AES256Cipher.AES_Decode(ttype,"YOUR_AES256_KEY");
                tbre = AES256Cipher.AES_Decode(tbre,"YOUR_AES256_KEY");
                tame = AES256Cipher.AES_Decode(tame,"YOUR_AES256_KEY");

            // The last two constructor arguments are fixed at "" and 0 for list entries.
            Collocations collocations = new Collocations(id,tword,tcode,ttype,tbre,tame,"",0);
            collocationsArrayList.add(collocations);
            c.moveToNext();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
        dbw.close();
        listenerOut.onSuccess(collocationsArrayList);
    }

    /**
     * isFavourite is the current state. With 1, the favourite row is deleted and the callback gets
     * false when a row was removed, true otherwise. With 0, a row is inserted and the callback
     * gets true on a positive row id, false otherwise. The callback therefore carries the state
     * after the toggle, and any other value produces no call at all.
     */
    public void SetFavourite(int id, int isFavourite, LoadCallBackListenerOut<Boolean> listenerOut){
        DatabaseHelper dbtemp = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }
        });
        if(isFavourite == 1){
            long res_id = dbtemp.deleteFavouriteCollocations(id);
            if(res_id > 0){
                listenerOut.onSuccess(false);
            }else{
                listenerOut.onSuccess(true);
            }
        }else if(isFavourite == 0){
            long res_id = dbtemp.addFavouriteCollocations(id);
            if(res_id > 0){
                listenerOut.onSuccess(true);
            }else{
                listenerOut.onSuccess(false);
            }
        }
    }

    /**
     * Reports true when a favourite_collocations row links to this id.
     */
    public void CheckFavourite(int collocations_id,LoadCallBackListenerOut<Boolean> listenerOut){
        DatabaseHelper dbtemp = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }
        });
        SQLiteDatabase database = dbtemp.getWritableDatabase();
        String sql = "SELECT id,collocations_id FROM favourite_collocations WHERE collocations_id = "+collocations_id+" LIMIT 1";
        Cursor cursor = database.rawQuery(sql,null);
        if(cursor.moveToFirst() && cursor.getCount() != 0){
            listenerOut.onSuccess(true);
        }else{
            listenerOut.onSuccess(false);
        }
        cursor.close();
    }

    /**
     * Adds a history entry through DatabaseHelper; no callback is made.
     */
    public void SaveRecentSearchWord(int collocation_id){
        DatabaseHelper dbtemp = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }
        });
        dbtemp.addRecenCollocations(collocation_id);
    }

    /**
     * Type "history" lists recent_collocations and "favourite" lists favourite_collocations. Rows
     * come newest first because the link table's id is sorted descending, and decoding and failure
     * handling match SearchWord.
     */
    public void GetListSave(String type,LoadCallBackListenerOut<ArrayList<Collocations>> listenerOut){
        DatabaseHelper dbtemp = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }
        });
        SQLiteDatabase dbw = dbtemp.getWritableDatabase();
        ArrayList<Collocations> collocationsArrayList = new ArrayList<>();
        String table = "";
        if(type.equals("history")){
            table = "recent_collocations";
        }else if(type.equals("favourite")){
            table = "favourite_collocations";
        }
        String sql = "SELECT w.id, w.word, w.code, w.type, w.bre, w.ame, w.status "+
                " FROM collocations w JOIN "+table+" f ON w.id = f.collocations_id ORDER BY f.id DESC";
        Cursor c = dbw.rawQuery(sql,null);
        c.moveToFirst();
        try {
        while (!c.isAfterLast())
        {
            int id = Integer.parseInt(c.getString(0));
            String tword = c.getString(1);
            String tcode = c.getString(2);
            String ttype = c.getString(3);
            String tbre = c.getString(4);
            String tame = c.getString(5);

                tcode = AES256Cipher.AES_Decode(tcode,"YOUR_AES256_KEY");
                ttype = AES256Cipher.AES_Decode(ttype,"YOUR_AES256_KEY");
                tbre = AES256Cipher.AES_Decode(tbre,"YOUR_AES256_KEY");
                tame = AES256Cipher.AES_Decode(tame,"YOUR_AES256_KEY");

            Collocations collocations = new Collocations(id,tword,tcode,ttype,tbre,tame,"",0);
            collocationsArrayList.add(collocations);
            c.moveToNext();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
        dbw.close();
        listenerOut.onSuccess(collocationsArrayList);
    }


    public void DeleteAllRecent(LoadCallBackListenerOut<Integer> listenerOut){
        DatabaseHelper dbtemp = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {
            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }
        });
        // The long count from DatabaseHelper is narrowed to int for the callback.
        listenerOut.onSuccess((int) dbtemp.DeleteAllRecentCollocations());
    }



    public void DeleteAllFavorites(LoadCallBackListenerOut<Integer> listenerOut){
        DatabaseHelper dbtemp = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {
            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }
        });
        // Reports DeleteAllFavoritesCollocations' long result narrowed to int.
        listenerOut.onSuccess((int) dbtemp.DeleteAllFavoritesCollocations());
    }
}
