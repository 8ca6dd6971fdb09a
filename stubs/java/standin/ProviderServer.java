package standin;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The sign-in and billing stand-ins' link to the stub server, which also plays the providers'
 * servers (auth codes, payment notices). Its address is the app's own api_base_url setting.
 */
public class ProviderServer {

    /**
     * Posts a form to the stub server and returns the data of its {code, msg, data} reply.
     */
    public static JSONObject post(Context context, String path, String form) throws Exception {
        int id = context.getResources().getIdentifier("api_base_url", "string", context.getPackageName());
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(id) + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        JSONObject reply = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        if (reply.optInt("code", -1) != 0) {
            throw new IllegalStateException(reply.optString("msg"));
        }
        return reply.optJSONObject("data");
    }
}
