/*
 * GetToken answers its listener in one of three ways. If the JSON stored in Session has an
 * expires_at still in the future, it returns the cached access_token. If a refresh is needed and
 * there is no network, it calls onErrorNoNetwork with an empty string. Otherwise it queues a
 * client-credentials POST on App's shared Volley queue. The response is saved back to Session with
 * expires_at added, so later calls can reuse it without going to the network.
 */
package essential.american.english.ebe.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import essential.american.english.ebe.utils.App;
import essential.american.english.ebe.utils.NetworkUtils;
import essential.american.english.ebe.utils.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a web API token in Session. While the stored token has not expired it is handed on as it
 * is; otherwise a new one is asked for and stored with the time it expires at.
 */
public class Oauth2AccessTokenInterator {
    private Context context;

    public Oauth2AccessTokenInterator(Context context) {
        this.context = context;
    }

    public void GetToken(final LoadCallBackListenerOut<String> listenerOut) {
        try {
            // A stored value that does not parse, or that lacks either key, throws JSONException
            // and falls through to the refresh path.
            JSONObject token = new JSONObject(Session.getAccessToken(context));
            if (token.getLong("expires_at") > System.currentTimeMillis()) {
                listenerOut.onSuccess(token.getString("access_token"));
                return;
            }
        } catch (JSONException e) {
            // no token stored yet
        }
        if (!NetworkUtils.hasNetWork(context)) {
            listenerOut.onErrorNoNetwork("");
            return;
        }
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.dictionary-service.example/oauth/token", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject token = new JSONObject(response);
                    // expires_in is in seconds and is turned into an absolute time in
                    // milliseconds. For example, 3600 at time T gives T + 3,600,000.
                    token.put("expires_at", System.currentTimeMillis() + token.getLong("expires_in") * 1000);
                    Session.setAccessToken(context, token.toString());
                    listenerOut.onSuccess(token.getString("access_token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "client_credentials");
                return params;
            }
        };
        // The request runs asynchronously, so GetToken returns before the listener is called.
        App.getInstance().addToRequestQueue(sr);
    }
}
