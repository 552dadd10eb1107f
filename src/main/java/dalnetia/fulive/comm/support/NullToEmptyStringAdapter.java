/*
 * Gson type adapter that reads JSON null as an empty string and writes a null Java string as an
 * empty JSON string, so neither direction produces null.
 */
package dalnetia.fulive.comm.support;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullToEmptyStringAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return "";
        }
        try {
            // nextString also accepts a JSON number and returns its text, e.g. 42 becomes "42".
            String stringValue = reader.nextString();
            return stringValue;
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        if (value == null) {
            writer.value("");
            return;
        }
        writer.value(value);
    }

}
