/*
 * Loads detail data for a single word. WordDetail returns the stored context column when a
 * matching row has it, and otherwise fetches the context with a Volley POST, hands it to the
 * listener and writes a non-empty result back. GetWordCode looks a word up by its code: because
 * codes are stored encrypted, it encrypts the incoming code before matching and decrypts the
 * returned columns. Unlike the other model classes here, each call builds a new DatabaseHelper
 * instead of using getInstance.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import essential.american.english.ebe.R;
import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.utils.AES256Cipher;
import essential.american.english.ebe.utils.App;
import essential.american.english.ebe.utils.NetworkUtils;
import essential.american.english.ebe.utils.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordCambridgeDetailInterator {
    /**
     * Used to build the helper, to check the network, to show the toast and to read the session
     * token.
     */
    private Context context;

    public WordCambridgeDetailInterator(Context context) {
        this.context = context;
    }

    /**
     * p_word must carry its id for the cache lookup and its code for the request. Only a row with
     * status = 1 counts as cached, so a word with any other status goes to the network branch even
     * if a context is stored. With no network, or on a request error, the listener is never
     * called.
     */
    public void WordDetail(Word p_word, LoadCallBackListenerOut<Word> listener) {
        // Kept final because the response listener uses it after this method has returned, to
        // store the fetched context.
        final DatabaseHelper store = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        query = "SELECT context FROM word WHERE id = " + p_word.getId() + " AND status = 1 LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);

        // The stored context is set on the caller's own Word object, and that same object is
        // handed back.
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            p_word.setContext(cursor.getString(0));
            listener.onSuccess(p_word);
        } else {
            if (NetworkUtils.hasNetWork(context)) {
                // The request runs asynchronously on the application queue. onResponse therefore
                // runs after the cursor and database below have already been closed.
                StringRequest request = new StringRequest(Request.Method.POST,
                        "https://v2.dictionary-api.example/api/dictionaries/essential-british-english/content",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // This local context hides the field of the same name. It starts
                                // empty, so a parse failure or a false success flag leaves it
                                // empty.
                                String context = "";
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // success is read as a string and parsed. Boolean.parseBoolean
                                    // is true only for "true", ignoring case, so any other value
                                    // skips the data block.
                                    boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
                                    if (success) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        context = data.getString("context");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The listener is called before the result is stored. An empty
                                // context is not stored, so the word is fetched again next time.
                                p_word.setContext(context);
                                listener.onSuccess(p_word);
                                if (!context.isEmpty())
                                    store.UpdateContentWord("word", p_word, "1");
                            }
                        }, new Response.ErrorListener() {
                    // Network and server errors are dropped, so the listener gets no call on
                    // failure.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("code", p_word.getCode());
                        params.put("lang", "essential-british");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        headers.put("Authorization", "Bearer " + Session.getToken(context));
                        return headers;
                    }
                };
                App.getInstance().addToRequestQueue(request);
            } else {
                // Only a toast is shown here; the listener is not called in this case.
                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs as soon as the request is queued, without waiting for the response.
        cursor.close();
        db.close();
    }

    /**
     * The plain code is encrypted and trimmed so it can match the stored encrypted code column. If
     * encryption throws, the raw code is used instead, which can only match a row that stores that
     * same text. When no row matches, the callback receives null.
     */
    public void GetWordCode(String word_code, LoadCallBackListenerOut<Word> calBack) {
        String code = word_code;
        try {
            code = AES256Cipher.AES_Encode(word_code, "YOUR_AES256_KEY");
            code = code.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Word p_word = null;
        DatabaseHelper store = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {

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
        query = "SELECT id,word,code,type,uk,us,spelling,status FROM word WHERE code = ? LIMIT 1";
        // Bound as a parameter, so the encrypted text needs no quoting.
        Cursor cursor = db.rawQuery(query, new String[]{code});
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int l_id = Integer.parseInt(cursor.getString(0));
            String l_word = cursor.getString(1);
            String l_code = cursor.getString(2);
            String l_type = cursor.getString(3);
            String l_uk = cursor.getString(4);
            String l_us = cursor.getString(5);
            String l_spelling = cursor.getString(6);
            // status is parsed from text, and an unparsable value throws out of the method because
            // this parse is not inside a try.
            int l_status = Integer.parseInt(cursor.getString(7));
            // The fields are decoded in order, and a failure stops at that field. Fields before it
            // are decoded, the rest stay encrypted, and the Word is still built and returned.
            try {
                l_code = AES256Cipher.AES_Decode(l_code, "YOUR_AES256_KEY");
                l_type = AES256Cipher.AES_Decode(l_type, "YOUR_AES256_KEY");
                l_uk = AES256Cipher.AES_Decode(l_uk, "YOUR_AES256_KEY");
                l_us = AES256Cipher.AES_Decode(l_us, "YOUR_AES256_KEY");
                l_spelling = AES256Cipher.AES_Decode(l_spelling, "YOUR_AES256_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Word word = new Word();
            word.setId(l_id);
            word.setWord(l_word);
            word.setCode(l_code);
            word.setType(l_type);
            word.setSpelling(l_spelling);
            word.setUk(l_uk);
            word.setUs(l_us);
            word.setStatus(l_status);
            p_word = word;
            calBack.onSuccess(p_word);
        } else {
            // p_word is still null here, so callers must handle a null Word for an unknown code.
            calBack.onSuccess(p_word);
        }
        cursor.close();
        db.close();
    }
}
