// Stand-in for the genasync12 library: posts postData as a form to the url, hands the reply to processFinish.
package com.kosalgeek.genasync12;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Scanner;

public class PostResponseAsyncTask extends AsyncTask<String, Void, String> {
    HashMap<String, String> postData;
    AsyncResponse response;

    /**
     * The context is ignored here, so no progress dialog appears, unlike the library, which shows
     * one while the post runs.
     */
    public PostResponseAsyncTask(Context context, HashMap<String, String> postData, AsyncResponse response) {
        this.postData = postData;
        this.response = response;
    }

    @Override
    protected String doInBackground(String... urls) {
        Uri.Builder form = new Uri.Builder();
        for (String key : postData.keySet()) {
            form.appendQueryParameter(key, postData.get(key));
        }
        try {
            URLConnection con = new URL(urls[0]).openConnection();
            con.setDoOutput(true);
            con.getOutputStream().write(form.build().getEncodedQuery().getBytes());
            return new Scanner(con.getInputStream()).useDelimiter("\\A").next();
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        response.processFinish(s);
    }
}
