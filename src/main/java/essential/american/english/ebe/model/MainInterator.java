/*
 * Combines server calls with local thesaurus lookups. The two network methods build Volley
 * StringRequests, queue them on the app-wide queue from App.getInstance() and attach a bearer
 * token from Session. Their listener fires later, from Volley's response callback.
 * GetThesaurusByCode runs synchronously against the thesaurus table, matching on an encoded code
 * and decoding the row it finds. The two delete methods hand off to DatabaseHelper's bulk deletes
 * and report nothing.
 */
package essential.american.english.ebe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import essential.american.english.ebe.R;
import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.utils.AES256Cipher;
import essential.american.english.ebe.utils.App;
import essential.american.english.ebe.utils.NetworkUtils;
import essential.american.english.ebe.utils.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainInterator {

    private Context context;

    public MainInterator(Context context) {
        this.context = context;
    }

    /**
     * The response body is passed to onSuccess unparsed; on a Volley error the listener receives
     * no call.
     */
    public void CheckVersion(String app_version, final LoadCallBackListenerOut<String> listenerOut){
        String url = "https://api.dictionary-service.example/api/dictionaries/essential-british-english/version?os_version=android&app_version="+app_version;
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listenerOut.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + Session.getToken(context));
                return headers;
            }
        };
        App.getInstance().addToRequestQueue(sr);
    }

    public void GetHomeServer(final String created, final LoadCallBackListenerOut<String> listenerOut){
        // Without network no request is made, and onErrorNoNetwork receives an HTML paragraph that
        // embeds the no_network string resource.
        if(NetworkUtils.hasNetWork(context)){
            StringRequest sr = new StringRequest(Request.Method.POST, "https://api.dictionary-service.example/api/dictionaries/thesaurus-collocations/home", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject;
                    String content = "";
                    try {
                        jsonObject = new JSONObject(response);
                        // content is taken only when success reads as true, and
                        // Boolean.parseBoolean ignores case. "false", "1" or a JSON error all
                        // leave content empty, and onSuccess is still called with "".
                        if (Boolean.parseBoolean(jsonObject.getString("success"))) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            content = data.getString("content");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listenerOut.onSuccess(content);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("created", created);
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("Authorization",  "Bearer " + Session.getToken(context));
                    return headers;
                }
            };
            App.getInstance().addToRequestQueue(sr);
        }else{
            listenerOut.onErrorNoNetwork("<p class=\"network\">Word of the day not load content because  </br>"+context.getResources().getString(R.string.no_network)+"</p>");
        }
    }

    public void GetThesaurusByCode(String code,LoadCallBackListenerOut<Thesaurus> listenerOut){
        try {
            // The stored code column is encoded, so the plain code is encoded first to compare
            // like with like; if encoding throws, the plain code is searched instead.
            code = AES256Cipher.AES_Encode(code,"YOUR_AES256_KEY");
            // The encoded text is trimmed before it is bound as the query argument.
            code = code.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        String sql = "SELECT id,word,code,spelling,ame,type FROM thesaurus WHERE code = ? LIMIT 1";
        Cursor c = dbw.rawQuery(sql,new String[]{String.valueOf(code)});
        if(c.moveToFirst() && c.getCount() != 0){
            int id = Integer.parseInt(c.getString(0));
            String word = c.getString(1);
            String code1 = c.getString(2);
            String spelling = c.getString(3);
            String ame = c.getString(4);
            String type = c.getString(5);
            // word is kept as stored and the other four fields are decoded in this order; a
            // failure leaves that field and the ones after it still encoded.
            try {
                code1 = AES256Cipher.AES_Decode(code1,"YOUR_AES256_KEY");
                spelling = AES256Cipher.AES_Decode(spelling,"YOUR_AES256_KEY");
                ame = AES256Cipher.AES_Decode(ame,"YOUR_AES256_KEY");
                type = AES256Cipher.AES_Decode(type,"YOUR_AES256_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Thesaurus thesaurus = new Thesaurus();
            thesaurus.setId(id);
            thesaurus.setWord(word);
            thesaurus.setCode(code1);
            thesaurus.setSpelling(spelling);
            thesaurus.setAme(ame);
            thesaurus.setType(type);
            listenerOut.onSuccess(thesaurus);
        }else{
            // A missing row is reported as onSuccess(null), so callers must check for null.
            listenerOut.onSuccess(null);
        }
        c.close();
        dbw.close();

    }

    /**
     * Clears recent words through DatabaseHelper; nothing is returned or reported.
     */
    public void DeleteAllHistory(){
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
        dbtemp.DeleteAllRecentWord();
    }

    /**
     * Clears favourite words the same way, with no callback.
     */
    public void DeleteAllFavorites(){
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
        dbtemp.DeleteAllFavoritesWord();
    }

}
