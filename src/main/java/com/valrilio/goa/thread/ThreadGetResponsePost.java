/*
 * Runs one HTTP POST off the main thread and hands the result back through a Handler.
 * doInBackground writes the UTF-8 body and reads the whole reply, and onPostExecute passes it on
 * from the main thread.
 */
package com.valrilio.goa.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** POSTs the JSON body to the url; the handler gets the answer's text as msg.obj, null on failure. */
public class ThreadGetResponsePost extends AsyncTask<Void, Void, String> {
    private final Handler handler;
    private final String url, body;

    public ThreadGetResponsePost(Context context, Handler handler, String url, String body) {
        this.handler = handler;
        this.url = url;
        this.body = body;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The "\A" delimiter (start of input) makes next() return the whole stream as one
                // token. An empty reply has no token, so it gives "" rather than null, which keeps
                // an empty answer apart from a failure.
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } catch (IOException e) {
            // This includes an HTTP error status, because getInputStream throws an IOException for
            // it.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // The message's what is 0 on success and on failure alike, so the handler has to tell the
        // two apart by checking obj for null.
        handler.sendMessage(handler.obtainMessage(0, response));
    }
}
