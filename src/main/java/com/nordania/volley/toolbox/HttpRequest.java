/*
 * Builds one form-encoded HTTP request, runs it on RequestManager's worker pool and hands the
 * outcome to a listener on the main thread. execute calls OnPreExecute on the calling thread. send
 * then performs the exchange and returns the body, which becomes a JSONObject or stays a String.
 * deliver posts that result or a VolleyError, followed by OnPostExecute. A request that has been
 * canceled delivers nothing, not even OnPostExecute.
 */
package com.nordania.volley.toolbox;

import com.nordania.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: form parameters, sent off the main thread, answered on it.
 * Method 0 is GET (parameters in the query), 1 is POST (parameters as a form body).
 */
public class HttpRequest {

    /**
     * For every delivered request the calls come in this order: OnPreExecute, then either
     * OnResponse or OnErrorResponse, then OnPostExecute.
     */
    public interface IRequestListener<T> {

        void OnPreExecute();

        void OnResponse(T response) throws JSONException;

        void OnErrorResponse(VolleyError error);

        void OnPostExecute();
    }

    private static final int TIMEOUT_MS = 15000;

    private final String mUrl;
    private final String mTag;
    /**
     * Any value other than 1 is sent as GET.
     */
    private int mMethod = 1;
    /**
     * Keeps insertion order for the encoded string. Adding an existing key replaces its value but
     * keeps its original place.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    /**
     * Raw type: the listener's T must be JSONObject for executeJsonObjectRequest and String for
     * executeStringRequest. Otherwise the cast fails inside OnResponse with a ClassCastException
     * that deliver does not catch.
     */
    private IRequestListener mListener;
    /**
     * Written by cancel and read when the answer runs on the main thread. volatile makes the write
     * visible across threads.
     */
    private volatile boolean mCanceled;

    public HttpRequest(String url, String tag) {
        mUrl = url;
        mTag = tag;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    public void addParam(String key, String value) {
        mParams.put(key, value);
    }

    public void addParam(String key, int value) {
        mParams.put(key, String.valueOf(value));
    }

    public void addParam(String key, JSONArray value) {
        mParams.put(key, value.toString());
    }

    public <T> void setRequestListener(IRequestListener<T> listener) {
        mListener = listener;
    }

    public void executeJsonObjectRequest() {
        execute(true);
    }

    public void executeStringRequest() {
        execute(false);
    }

    String getTag() {
        return mTag;
    }

    void cancel() {
        mCanceled = true;
    }

    private void execute(final boolean json) {
        if (mListener != null) {
            mListener.OnPreExecute();
        }
        // start records the request as in flight before the work runs, so cancelAll can reach it
        // from this point on.
        RequestManager.start(this, new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    String body = send();
                    // A body that is not a JSON object throws JSONException here, which the catch
                    // turns into a VolleyError.
                    result = json ? new JSONObject(body) : body;
                } catch (IOException | JSONException e) {
                    result = new VolleyError(e);
                }
                deliver(result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Object result) {
        RequestManager.post(this, new Runnable() {
            @Override
            public void run() {
                // Checked when the answer runs, so a cancel only takes effect if it lands before
                // this message. The network exchange itself is never stopped.
                if (mCanceled || mListener == null) {
                    return;
                }
                if (result instanceof VolleyError) {
                    mListener.OnErrorResponse((VolleyError) result);
                } else {
                    try {
                        // A JSONException thrown by the listener while reading the response is
                        // passed back as an error, and OnPostExecute still runs afterwards.
                        mListener.OnResponse(result);
                    } catch (JSONException e) {
                        mListener.OnErrorResponse(new VolleyError(e));
                    }
                }
                mListener.OnPostExecute();
            }
        });
    }

    private String send() throws IOException {
        String query = encode(mParams);
        boolean post = mMethod == 1;
        // Example: params a=1 and b=2 sent by GET to a path without "?" end up as path?a=1&b=2. A
        // URL that already holds "?id=5" gets "&a=1&b=2" appended instead. POST keeps the URL
        // unchanged.
        String url = post || query.isEmpty() ? mUrl : mUrl + (mUrl.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (post) {
                byte[] body = query.getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Sends the request and reads the status. Any status outside 200–299 becomes an
            // IOException naming the status and URL, and execute turns that into a VolleyError.
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on every path, including the error thrown for a bad status.
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // URLEncoder turns spaces into '+'. A null value is encoded as empty, for example
            // key=.
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }
}
