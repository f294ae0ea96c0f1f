/*
 * Sends one EventData to the event-report endpoint on a background thread. doInBackground
 * serializes the event and calls report, which POSTs the JSON and logs the response code and body.
 * report and readStream are static, so they work without a task.
 */
package com.tallatix.tracker;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.tallatix.foundation.http.HttpRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class EventReportTask extends AsyncTask<Void, Void, Boolean> {
    private EventData eventData;

    public EventReportTask(EventData eventData) {
        this.eventData = eventData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A null event sends nothing. OutOfMemoryError is caught as well, so a failed report is
        // only logged. onPostExecute always receives null.
        if (eventData != null) {
            try {
                report(eventData.toJson());
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void report(JSONObject jo) {
        try {
            URL u = new URL(HttpRequest.withApiBase("http://api.wallpaper.example/lwps/event/report"));
            HttpURLConnection hc = (HttpURLConnection) u.openConnection();
            hc.setDoInput(true);
            hc.setRequestMethod("POST");
            hc.setConnectTimeout(5000);
            hc.setReadTimeout(5000);
            hc.setRequestProperty("Content-Type", "application/json");
            // The Connection: Close header is sent only below API level 15; elsewhere connection
            // reuse is left to the default.
            if (Build.VERSION.SDK_INT < 15) {
                hc.setRequestProperty("Connection", "Close");
            }
            hc.setDoOutput(true);
            hc.setUseCaches(false);

            // The body is written and closed before getResponseCode, which sends the request. A
            // null object goes out as an empty body.
            OutputStream out = hc.getOutputStream();
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            String temp = jo == null ? "" : jo.toString();
            bw.write(temp);
            bw.flush();
            bw.close();
            int code = hc.getResponseCode();
            Log.d("http", "http response_code = " + code + " --> url: " + "http://api.wallpaper.example/lwps/event/report");
            // For an error status, getInputStream throws, so the body is not read and the
            // exception is only printed.
            InputStream in = hc.getInputStream();
            temp = readStream(in);
            Log.i("http", "http result = " + temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readStream(InputStream stream) {
        // Lines are joined without separators, so a body with the lines "a" and "b" becomes "ab".
        // The reader uses the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        try {
            String resultStr = null;
            while ((resultStr = reader.readLine()) != null) {
                sb.append(resultStr);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return sb.toString();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
