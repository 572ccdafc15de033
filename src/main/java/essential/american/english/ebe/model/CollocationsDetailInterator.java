/*
 * Loads the decrypted body text of one collocation. WordDetail reads the context column for the
 * collocation's id, decodes it with AES256Cipher, stores it on the passed object and hands that
 * same object back through the listener, or null when no row has that id.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.utils.AES256Cipher;

public class CollocationsDetailInterator {
    private Context context;

    public CollocationsDetailInterator(Context context) {
        this.context = context;
    }

    public void WordDetail(Collocations collocations,LoadCallBackListenerOut<Collocations> listenerOut){
        DatabaseHelper dbtemp = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        String sql = "SELECT context FROM collocations WHERE id = "+collocations.getId()+" LIMIT 1";
        Cursor c = dbw.rawQuery(sql,null);
        if(c.moveToFirst() && c.getCount() != 0){
            // This local holds the column value and hides the Context field for the rest of the
            // block.
            String context = c.getString(0);
            try {
                // If decoding throws, the still-encoded text is stored and onSuccess is still
                // called with the object.
                context = AES256Cipher.AES_Decode(context,"YOUR_AES256_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            collocations.setContext(context);
            listenerOut.onSuccess(collocations);
        }else{
            listenerOut.onSuccess(null);
        }
        c.close();
        dbw.close();
    }

}
