/*
 * Talks to the Bible web service. Each public method builds a query path with URL-encoded text
 * parameters, plus a Parser that turns one JSON object into a model, and hands both to get. get
 * reads the whole response on a new thread and parses it as a JSON array item by item. It then
 * posts either the full list or the IOException or JSONException to a main-thread Handler, so
 * callbacks run on the main thread and never get a partial list. read treats any status other than
 * 200 as an IOException, so HTTP errors take the failure path too.
 */
package com.mitemex.dbt;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mitemex.dbt.model.Book;
import com.mitemex.dbt.model.BookName;
import com.mitemex.dbt.model.Verse;
import com.mitemex.dbt.model.Volume;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Client of the Bible service: each call fetches one JSON array on a worker thread and answers
 * its callback on the main thread.
 */
public final class Dbt {
    private static final String BASE_URL = "http://bible-service.example/";
    /**
     * One Handler on the main looper, shared by every call, is used to deliver callbacks.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A private constructor, because the class offers only static calls.
     */
    private Dbt() {
    }

    /** The volumes that the service offers. */
    public static void getVolumes(Callback<Volume> callback) {
        get("library/volumes", new Parser<Volume>() {
            @Override
            Volume parse(JSONObject json) throws JSONException {
                // getString throws JSONException when a key is missing, so one malformed item
                // fails the whole call.
                return new Volume(json.getString("dam_id"), json.getString("volume_name"),
                        json.getString("language_code"));
            }
        }, callback);
    }

    /** The books of one volume. */
    public static void getBooks(String damId, Callback<Book> callback) {
        get("library/books?dam_id=" + Uri.encode(damId), new Parser<Book>() {
            @Override
            Book parse(JSONObject json) throws JSONException {
                // chapters must be an int in the JSON; ChapterFragment later uses it as both the
                // row count and the numeral range.
                return new Book(json.getString("book_id"), json.getString("book_name"),
                        json.getInt("chapters"));
            }
        }, callback);
    }

    /** The names of the books in one language. */
    public static void getBookNames(String languageCode, Callback<BookName> callback) {
        get("library/bookname?language_code=" + Uri.encode(languageCode), new Parser<BookName>() {
            @Override
            BookName parse(JSONObject json) {
                // Every key of the object goes into the BookName, each mapped to its value as
                // text.
                return new BookName(toMap(json));
            }
        }, callback);
    }

    /** The numerals of one language for the numbers start to end, by number. */
    public static void getNumbers(String languageCode, int start, int end,
                                  Callback<HashMap<String, String>> callback) {
        get("library/numbers?language_code=" + Uri.encode(languageCode) + "&start=" + start + "&end=" + end,
                new Parser<HashMap<String, String>>() {
                    @Override
                    HashMap<String, String> parse(JSONObject json) {
                        return toMap(json);
                    }
                }, callback);
    }

    /** The verses of one chapter of a book. */
    public static void getVerses(String damId, String bookId, int chapter, Callback<Verse> callback) {
        get("text/verse?dam_id=" + Uri.encode(damId) + "&book_id=" + Uri.encode(bookId) + "&chapter_id=" + chapter,
                new Parser<Verse>() {
                    @Override
                    Verse parse(JSONObject json) throws JSONException {
                        // The verse number is read as an int, so a non-numeric verse_id fails the
                        // call with JSONException.
                        return new Verse(json.getInt("verse_id"), json.getString("verse_text"));
                    }
                }, callback);
    }

    private abstract static class Parser<T> {
        abstract T parse(JSONObject json) throws JSONException;
    }

    /**
     * Keys come from the object itself, so optString always finds them; values that are not
     * strings, such as numbers, come back in their text form.
     */
    private static HashMap<String, String> toMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    private static <T> void get(final String path, final Parser<T> parser, final Callback<T> callback) {
        // Each call starts its own thread named "dbt", and nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body must be a top-level JSON array; any other shape throws
                    // JSONException and ends in failure.
                    JSONArray array = new JSONArray(read(path));
                    final List<T> result = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        result.add(parser.parse(array.getJSONObject(i)));
                    }
                    // Posted only after every item is parsed, so success always receives the
                    // complete list.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(result);
                        }
                    });
                } catch (final IOException | JSONException ex) {
                    // The exception is handed to the callback on the main thread, just as results
                    // are.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(ex);
                        }
                    });
                }
            }
        }, "dbt").start();
    }

    private static String read(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        // Ten-second limits for connecting and for each read; a timeout throws an IOException and
        // reaches failure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // getResponseCode sends the request and waits for the status; a non-200 status becomes
            // an IOException that names the code and path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Bible service answered " + connection.getResponseCode() + " for " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the body in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs in finally, so the connection is released both after success and
            // after an error status.
            connection.disconnect();
        }
    }
}
