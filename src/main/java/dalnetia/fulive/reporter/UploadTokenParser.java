/*
 * Builds an UploadTokenInfo from the token reply, reading everything from its returnObj object. A
 * reply is accepted only when returnObj and a files array are present; the token, primary key and
 * supplier are optional and left null when absent. Any JSON error, including a files value that is
 * not an array, makes it return null.
 */
package dalnetia.fulive.reporter;

import android.util.Log;

import dalnetia.fulive.comm.enumeration.CloudStorageSupplier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTokenParser {
    public static UploadTokenInfo parse(String response) {

        UploadTokenInfo info = new UploadTokenInfo();
        UploadFileEntry entry = null;
        List list = new ArrayList();
        try {
            JSONObject object = new JSONObject(response);
            JSONObject object2 = null;
            JSONArray array = null;
            // Without returnObj, object2 stays null and the method falls through to the null
            // return.
            if (object.has("returnObj")) {
                object2 = object.getJSONObject("returnObj");
            }
            if (null != object2) {
                String token = null;
                if (object2.has("token")) {
                    token = object2.getString("token");
                    info.setToken(token);
                }
                // the token itself is a credential and is not written to the log
                Log.i("lhh", "token  :" + (null != token ? "<hidden>" : "null"));
                if (object2.has("files")) {
                    array = object2.getJSONArray("files");
                }
                if (null != array) {
                    // Entries lacking fileId or key are skipped, but an entry that is not an
                    // object throws and the whole parse returns null.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject.has("fileId") && jsonObject.has("key")) {
                            entry = new UploadFileEntry();
                            entry.setFileId(jsonObject.get("fileId").toString());
                            entry.setKey(jsonObject.getString("key"));
                            list.add(entry);
                        }
                        // setFiles runs once per entry with the same list, so an empty files array
                        // leaves files null while a non-empty one yields the filtered list.
                        info.setFiles(list);
                    }
                    String primaryKey;
                    if (object2.has("primaryKey")) {
                        primaryKey = object2.getString("primaryKey");
                        info.setPrimaryKey(primaryKey);
                        Log.i("lhh", "primaryKey  :" + primaryKey);
                    }

                    String csSupplier;
                    if (object2.has("csSupplier")) {
                        csSupplier = object2.getString("csSupplier");
                        // An unknown supplier name leaves the supplier null rather than failing
                        // the parse.
                        CloudStorageSupplier supplier = info.findSupplier(csSupplier);
                        info.setSupplier(supplier);
                        Log.i("lhh", "supplier  :" + supplier);
                    }
                    // Reached only because the files array was present; a reply without files
                    // returns null even when it has a token.
                    return info;
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
