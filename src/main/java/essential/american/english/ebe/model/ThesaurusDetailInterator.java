/*
 * Fills in the detail text of one thesaurus entry. It reads the encoded context column for the
 * entry's id, decodes it with SQLITE_KEY, stores it on the Thesaurus object passed in and hands
 * that same object to the callback. When no row has that id, the callback receives null instead.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.utils.AES256Cipher;

public class ThesaurusDetailInterator {
    // Key used to decode the encrypted columns of the dictionary database
    private static final String SQLITE_KEY = "YOUR_AES256_KEY";

    private Context context;

    public ThesaurusDetailInterator(Context context) {
        this.context = context;
    }

    public void WordDetail(Thesaurus thesaurus, final LoadCallBackListenerOut<Thesaurus> callbackListener) {
        SQLiteDatabase db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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

        String selectQuery = "SELECT context FROM thesaurus WHERE id = " + thesaurus.getId() + " LIMIT 1";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            // This local context shadows the Context field inside this block.
            String context = cursor.getString(0);
            try {
                // If decoding throws, the still-encoded text is kept and set on the entry below.
                context = AES256Cipher.AES_Decode(context, SQLITE_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            thesaurus.setContext(context);
            callbackListener.onSuccess(thesaurus);
        } else {
            // A missing id is reported as success with null, not as an error, so callers must
            // check for null.
            callbackListener.onSuccess(null);
        }
        cursor.close();
        db.close();
    }
}
