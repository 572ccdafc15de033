/*
 * Reads and edits the user's vocabulary groups and the words, collocations and thesaurus entries
 * saved into them, all held in the local SQLite database reached through DatabaseHelper. Each
 * public method opens the database and runs its own query or hands the write to a DatabaseHelper
 * method. It then reports through the LoadCallBackListenerOut callback on the caller's thread
 * before returning. The two list methods open the database through DatabaseHelper.getInstance,
 * while the writing methods build a new DatabaseHelper on every call. A saved entry stores only
 * ids and a type tag, so GetListVocabularyWord looks each one up in the word, collocations or
 * thesaurus table and decodes its AES-encoded columns with SQLITE_KEY.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.model.entity.VocabularyWord;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.utils.AES256Cipher;

import java.util.ArrayList;

public class MyVocabularyInterator {
    // Key used to decode the encrypted columns of the dictionary database
    private static final String SQLITE_KEY = "YOUR_AES256_KEY";

    /**
     * The only state the class holds; every method passes it to DatabaseHelper, so nothing is
     * cached between calls.
     */
    private Context context;

    public MyVocabularyInterator(Context context) {
        this.context = context;
    }

    public void GetListVocabularyGroup(final LoadCallBackListenerOut<ArrayList<VocabularyGroup>> callbackListener) {
        ArrayList<VocabularyGroup> vocabularyGroups = new ArrayList<>();

        // The copy-progress callbacks are left empty, so any database copy the helper runs here
        // gives no feedback to the UI.
        SQLiteDatabase db = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        }).getWritableDatabase();
        // Two correlated subqueries count, for each group, its entries typed 'collocation' and
        // those typed 'word'. Entries of other types, such as 'thesaurus', fall into neither
        // count. Groups come newest first, by highest id.
        String selectQuery = "SELECT id,name,icon," +
                " (SELECT COUNT(W.id) FROM vocabulary_word AS W WHERE W.group_id = G.id AND type = 'collocation' ) AS collocation," +
                " (SELECT COUNT(W.id) FROM vocabulary_word AS W WHERE W.group_id = G.id AND type = 'word' ) AS word" +
                " FROM vocabulary_group AS G" +
                " ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                // Numbers are read as strings and parsed. A null or non-numeric value throws, and
                // the catch below then ends the loop, keeping only the groups read before it.
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String icon = cursor.getString(2);

                int collocation = Integer.parseInt(cursor.getString(3));
                int word = Integer.parseInt(cursor.getString(4));

                // The constructor takes the word count before the collocation count, the reverse
                // of the column order, and the last three values are fixed at zero. Example: group
                // 5 with 2 collocations and 7 words becomes VocabularyGroup(5, name, icon, 7, 2,
                // 0, 0, 0).
                VocabularyGroup vocabularyGroup = new VocabularyGroup(id, name, icon, word, collocation,0 ,0 ,0);
                vocabularyGroups.add(vocabularyGroup);

                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();
        // Reached even when the table is empty or the loop stopped early, so the caller gets an
        // empty or partial list, not an error.
        callbackListener.onSuccess(vocabularyGroups);

    }

    public void AddVocabularyGroup(VocabularyGroup vocabularyGroup, final LoadCallBackListenerOut<Boolean> callbackListener) {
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
        // Opens the database through the helper before delegating; the returned handle is not
        // kept.
        db.getWritableDatabase();

        db.AddVocabularyGroup(vocabularyGroup);

        // Reports true without inspecting what AddVocabularyGroup did.
        callbackListener.onSuccess(true);
    }

    public void UpdateVocabularyGroup(VocabularyGroup vocabularyGroup, final LoadCallBackListenerOut<Boolean> callbackListener) {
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

        db.UpdateVocabularyGroup(vocabularyGroup);

        // Reports true without inspecting what UpdateVocabularyGroup did.
        callbackListener.onSuccess(true);
    }

    public void DeleteVocabularyGroup(VocabularyGroup vocabularyGroup, final LoadCallBackListenerOut<Boolean> callbackListener){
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
        db.DeleteVocabularyGroup(vocabularyGroup);

        // Reports true without inspecting what DeleteVocabularyGroup did; what happens to the
        // group's saved entries is decided inside DatabaseHelper.
        callbackListener.onSuccess(true);
    }

    public void AddWordVocabulary(VocabularyWord word, final LoadCallBackListenerOut<Boolean> callbackListener) {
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
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();


        // Duplicate guard keyed on the word_id and group_id pair. Example: if word 12 is already
        // in group 3, a row comes back and no insert happens.
        String selectQuery = "SELECT id FROM vocabulary_word WHERE word_id = " + word.getWord().getId() + " AND group_id = " + word.getVocabularyGroup().getId() + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        // The empty branch is the already-present case; AddVocabularyWord runs only when the
        // lookup found no row.
        if (cursor.moveToFirst() && cursor.getCount() != 0) {

        } else {
            databaseHelper.AddVocabularyWord(word);
        }
        cursor.close();
        // True is reported both when the entry was inserted and when it was already present.
        callbackListener.onSuccess(true);
    }

    public void AddCollocationVocabulary(VocabularyWord word, final LoadCallBackListenerOut<Boolean> callbackListener) {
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
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();


        // Same guard as AddWordVocabulary, keyed on collocation_id instead of word_id.
        String selectQuery = "SELECT id FROM vocabulary_word WHERE collocation_id = " + word.getCollocations().getId() + " AND group_id = " + word.getVocabularyGroup().getId() + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {

        } else {
            // Runs only when this collocation is not yet in the group.
            databaseHelper.AddVocabularyCollocation(word);
        }
        cursor.close();
        callbackListener.onSuccess(true);
    }

    public void AddThesaurusVocabulary(VocabularyWord word, final LoadCallBackListenerOut<Boolean> callbackListener) {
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
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();


        // Same guard again, keyed on thesaurus_id.
        String selectQuery = "SELECT id FROM vocabulary_word WHERE thesaurus_id = " + word.getThesaurus().getId() + " AND group_id = " + word.getVocabularyGroup().getId() + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {

        } else {
            databaseHelper.AddVocabularyThesaurus(word);
        }
        cursor.close();
        // True is reported both when the entry was inserted and when it was already present.
        callbackListener.onSuccess(true);
    }

    public void GetListVocabularyWord(VocabularyGroup vocabularyGroup, final LoadCallBackListenerOut<ArrayList<VocabularyWord>> callbackListener) {
        ArrayList<VocabularyWord> wordList = new ArrayList<>();

        SQLiteDatabase db = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        }).getWritableDatabase();
        // Loads only the references and the type tag for one group, newest first; the entity data
        // is fetched row by row below.
        String selectQuery = "SELECT id,word_id,thesaurus_id,collocation_id,culture_id,type FROM vocabulary_word WHERE group_id = " + vocabularyGroup.getId() + " ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                // All four id columns are parsed for every row, whatever its type. A null or
                // non-numeric value in any of them, even one the type does not use, throws and
                // ends the loop through the catch.
                int wordid = Integer.parseInt(cursor.getString(1));
                int thesaurusid = Integer.parseInt(cursor.getString(2));
                int collocationid = Integer.parseInt(cursor.getString(3));
                // culture_id is parsed and then discarded.
                Integer.parseInt(cursor.getString(4));
                String type = cursor.getString(5);

                // At most one of these three is filled, chosen by type. For any other type, or
                // when the referenced row is missing, all three stay null and the entry is still
                // added.
                Thesaurus thesaurus = null;
                Collocations collocations = null;
                Word words = null;
                // Use the cursor to get the data from the database
                if (type.equals("thesaurus")) {
                    // For thesaurus rows the word column is used as stored, while code, spelling,
                    // ame and type are decoded.
                    String selectById = "SELECT id,word,code,spelling,ame,type FROM thesaurus WHERE id = " + thesaurusid + "  LIMIT 1";
                    Cursor selectByIdCursor = db.rawQuery(selectById, null);
                    selectByIdCursor.moveToFirst();
                    if (selectByIdCursor.getCount() > 0) {
                        String idthesaurus = selectByIdCursor.getString(0);
                        String word = selectByIdCursor.getString(1);
                        String code = selectByIdCursor.getString(2);
                        String spelling = selectByIdCursor.getString(3);
                        String ame = selectByIdCursor.getString(4);
                        String typethesaurus = selectByIdCursor.getString(5);

                        // If any decode throws, the outer catch ends the loop, so this row and all
                        // later ones are dropped from the result.
                        code = AES256Cipher.AES_Decode(code, SQLITE_KEY);
                        spelling = AES256Cipher.AES_Decode(spelling, SQLITE_KEY);
                        ame = AES256Cipher.AES_Decode(ame, SQLITE_KEY);
                        typethesaurus = AES256Cipher.AES_Decode(typethesaurus, SQLITE_KEY);
                        // Empty strings and 0 fill the Thesaurus fields this query does not load.
                        thesaurus = new Thesaurus(Integer.parseInt(idthesaurus), word, code, "", typethesaurus, spelling, ame, "", "", 0);
                    }
                    selectByIdCursor.close();


                } else if (type.equals("collocation")) {
                    // For collocations the word column stays plain, while code, type, bre and ame
                    // are decoded below.
                    String selectById = "SELECT id,word,code,type,bre,ame FROM collocations WHERE id = " + collocationid + "  LIMIT 1";
                    Cursor selectByIdCursor = db.rawQuery(selectById, null);

                    selectByIdCursor.moveToFirst();
                    if (selectByIdCursor.getCount() > 0) {
                        String idcollocation = selectByIdCursor.getString(0);
                        String word = selectByIdCursor.getString(1);
                        String code = selectByIdCursor.getString(2);
                        String type_cl = selectByIdCursor.getString(3);
                        String bre = selectByIdCursor.getString(4);
                        String ame = selectByIdCursor.getString(5);


                        code = AES256Cipher.AES_Decode(code, SQLITE_KEY);
                        type_cl = AES256Cipher.AES_Decode(type_cl, SQLITE_KEY);
                        bre = AES256Cipher.AES_Decode(bre, SQLITE_KEY);
                        ame = AES256Cipher.AES_Decode(ame, SQLITE_KEY);

                        // The empty string and 0 fill the fields not selected here.
                        collocations = new Collocations(Integer.parseInt(idcollocation), word, code, type_cl, bre, ame, "", 0);

                    }
                    selectByIdCursor.close();

                } else if (type.equals("word")) {

                    // status is selected but not read; only columns 0 to 6 are used.
                    String selectById = "SELECT id,word,code,type,uk,us,spelling,status FROM word WHERE id = " + wordid + "  LIMIT 1";
                    Cursor selectByIdCursor = db.rawQuery(selectById, null);

                    selectByIdCursor.moveToFirst();
                    if (selectByIdCursor.getCount() > 0) {
                        String idword = selectByIdCursor.getString(0);
                        String word = selectByIdCursor.getString(1);
                        String code = selectByIdCursor.getString(2);
                        String type_word = selectByIdCursor.getString(3);
                        String uk = selectByIdCursor.getString(4);
                        String us = selectByIdCursor.getString(5);
                        String spelling = selectByIdCursor.getString(6);

                        code = AES256Cipher.AES_Decode(code, SQLITE_KEY);
                        type_word = AES256Cipher.AES_Decode(type_word, SQLITE_KEY);
                        uk = AES256Cipher.AES_Decode(uk, SQLITE_KEY);
                        us = AES256Cipher.AES_Decode(us, SQLITE_KEY);
                        spelling = AES256Cipher.AES_Decode(spelling, SQLITE_KEY);

                        // The word column is kept as stored, while code, type, uk, us and spelling
                        // were decoded above.
                        words = new Word(Integer.parseInt(idword), word, code, type_word, spelling, uk, us, "", 0);

                    }
                    selectByIdCursor.close();

                }

                // The entry keeps the group object passed in, not a reloaded copy.
                VocabularyWord vocabularyWord = new VocabularyWord(id, vocabularyGroup, thesaurus, collocations, words, type, 0);
                wordList.add(vocabularyWord);
                // Move to the next row in the cursor
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();
        // Delivers whatever rows were built, even when the catch ended the loop early.
        callbackListener.onSuccess(wordList);
    }

    // ALL Delete Vocabulary Word
    public void DeleteAllVocabularyWord(VocabularyGroup vocabularyGroup, final LoadCallBackListenerOut<Boolean> callbackListener){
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

        // The removal by group is done inside DatabaseHelper.DeleteVocabularyWord.
        db.DeleteVocabularyWord(vocabularyGroup);

        callbackListener.onSuccess(true);
    }

    public void DeleteVocabularyWordId(int id,final LoadCallBackListenerOut<Boolean> callbackListener){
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
        // The id is the vocabulary_word row id, not a word_id, so only that one saved entry is
        // removed.
        db.DeleteVocabularyWordID(id);
        callbackListener.onSuccess(true);
    }
}
