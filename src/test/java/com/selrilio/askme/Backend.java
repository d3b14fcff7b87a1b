package com.selrilio.askme;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.selrilio.askme.model.parse.MyParseUser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * The server stand-in (stubs/parse-server) as the tests reach it: fresh phone numbers, the codes
 * its SMS stand-in "sent" (read with the master key), and users made the way the app makes them.
 */
public final class Backend {

    private static final String SERVER = "http://localhost:1337/parse/";
    private static final String APP_ID = "YOUR_PARSE_APPLICATION_ID";
    private static final String MASTER_KEY = "askme-master-key";
    private static final Random RANDOM = new Random();

    private Backend() {
    }

    /** A random Estonian mobile number without the country prefix. */
    public static String newLocalNumber() {
        return "5" + (1000000 + RANDOM.nextInt(9000000));
    }

    /** The code in the latest SMS to the prefixed number. */
    public static String smsCode(String phoneNumber) throws IOException {
        String where = URLEncoder.encode("{\"phoneNumber\":\"" + phoneNumber + "\"}", "UTF-8");
        JsonArray results = request("GET", "classes/SmsOutbox?order=-createdAt&limit=1&where=" + where, null)
                .getAsJsonArray("results");
        return results.get(0).getAsJsonObject().get("code").getAsString();
    }

    /** Signs up a new number through the cloud function and logs it in, as the app does. */
    public static MyParseUser signedInUser(boolean consented) throws IOException, ParseException {
        String phoneNumber = "372" + newLocalNumber();
        request("POST", "functions/genCodeAndSignUp", "{\"phoneNumber\":\"" + phoneNumber + "\"}");
        MyParseUser user = (MyParseUser) ParseUser.logIn(phoneNumber, smsCode(phoneNumber));
        user.setHasConsented(consented);
        user.save();
        return user;
    }

    /** The user row as stored on the server. */
    public static JsonObject storedUser(String objectId) throws IOException {
        return request("GET", "users/" + objectId, null);
    }

    public static JsonObject request(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", APP_ID);
        connection.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
