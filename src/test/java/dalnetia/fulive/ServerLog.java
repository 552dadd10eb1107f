package dalnetia.fulive;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test helper: what the replacement server received that the app never reads back (GET /admin/received). */
public class ServerLog {

    /** The server's record as one line of JSON: {"feedback":[..],"operations":[..],"devices":{hubUserId:[..]}}. */
    public static String read() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/admin/received").openConnection();
        c.setConnectTimeout(2000);
        c.setReadTimeout(5000);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
