/*
 * Fetches a list of promoted apps of a given type from the server through Volley and turns the
 * JSON data array into MoreApp objects. The static method shares one list between the success and
 * error callbacks and delivers it asynchronously.
 */
package essential.american.english.ebe.model;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import essential.american.english.ebe.model.entity.MoreApp;
import essential.american.english.ebe.utils.App;
import essential.american.english.ebe.utils.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppInterator {
    public static void GetListMoreApp(final Context context,String type,LoadCallBackListenerOut<ArrayList<MoreApp>> listenerOut){
        final ArrayList<MoreApp> list = new ArrayList<>();
        String url = "https://api.dictionary-service.example/api/moreapp/list?type="+type;
        StringRequest sr = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Items are added only when success reads as true. A JSONException partway through
                // keeps the items parsed before it, and onSuccess is still called with the list.
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    if(Boolean.parseBoolean(jsonObject.getString("success"))){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject app = jsonArray.getJSONObject(i);
                            // id and rate arrive as JSON strings and are parsed to int.
                            int id = Integer.parseInt(app.getString("id"));
                            String name = app.getString("name");
                            String pack = app.getString("pack");
                            String img = app.getString("img");
                            int rate = Integer.parseInt(app.getString("rate"));
                            list.add(new MoreApp(id,name,pack,img,rate));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listenerOut.onSuccess(list);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list is only filled in onResponse and is new for each call, so on a Volley
                // error onErrorNoNetwork gets an empty list.
                listenerOut.onErrorNoNetwork(list);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read from Session when Volley sends the request.
                headers.put("Authorization", "Bearer " + Session.getToken(context));
                return headers;
            }
        };
        App.getInstance().addToRequestQueue(sr);
    }
}
