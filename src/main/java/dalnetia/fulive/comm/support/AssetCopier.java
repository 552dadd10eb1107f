/*
 * Copies bundled assets to the file system and merges a locally stored app list with the bundled
 * default. copyAssetsDir walks an asset directory recursively and writes each file under a
 * destination path, leaving files that already exist. mergeDefaultApps reads the local JSON file
 * and the matching asset under "initdata/default", and both are read and written through
 * TextFileStore. The only state is the Context given to the constructor, which is used to reach
 * the asset manager.
 */
package dalnetia.fulive.comm.support;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class AssetCopier {
    private Context context;

    public AssetCopier(Context ctx) {
        context = ctx;
    }

    /**
     * Copies an asset directory tree into destDir, which must end with a separator because child
     * paths are built by concatenation. An empty srcDir means the asset root. A failure to list
     * the directory returns silently.
     */
    public void copyAssetsDir(String srcDir, String destDir) {

        String[] files;
        try {
            files = context.getResources().getAssets().list(srcDir);

        } catch (IOException e1) {
            return;
        }
        File mWorkingPath = new File(destDir);
        // if this directory does not exists, make one.
        if (!mWorkingPath.exists()) {
            if (!mWorkingPath.mkdirs()) {
            }
        }

        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                // Any entry whose name has no dot is treated as a subdirectory and recursed into,
                // with its name and a trailing slash added to the destination.
                if (!fileName.contains(".")) {
                    if (srcDir.length() == 0) {
                        copyAssetsDir(fileName, destDir + fileName + "/");
                    } else {
                        copyAssetsDir(srcDir + "/" + fileName, destDir + fileName + "/");
                    }
                    continue;
                }

                File outFile = new File(mWorkingPath, fileName);
                // Existing files are left as they are, so assets already copied are not
                // overwritten by later runs.
                if (outFile.exists()){
                    continue;
                }
                InputStream in = null;
                if (srcDir.length() != 0) {
                    in = context.getAssets().open(srcDir + "/" + fileName);
                } else {
                    in = context.getAssets().open(fileName);
                }
                OutputStream out = null;
                try {
                    out = new FileOutputStream(outFile);

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    // Setting out to null after a clean close marks success; if the copy throws,
                    // the finally block sees a non-null stream, closes it and deletes the partial
                    // file.
                    out.close();
                    out = null;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                        outFile.delete();
                    }
                    in.close();
                }
            } catch (FileNotFoundException e) {
                // An error on one entry is logged and the loop moves on to the next entry.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Adds the apps of the existing local file that are missing from the bundled
     * default list to that list and writes the result back to the local file.
     */
    public void mergeDefaultApps(String srcString, String distString) {
        // With a distString such as "/apps.json", fileName drops the leading character to give
        // "apps.json", which is then matched against the default asset names.
        String filePath = TextFileStore.baseDir + srcString + distString;
        String fileName = distString.substring(1);
        File file = new File(filePath);
        // When the local file does not exist, an empty file is created and no merge happens.
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                String[] files = context.getResources().getAssets().list("initdata/default");
                for(String file2: files){
                    if(file2.equals(fileName)){
                        File oldFile = new File(TextFileStore.baseDir + srcString + "/" + file2);
                        if(!oldFile.exists()){
                            return;
                        }
                        InputStream in = context.getResources().getAssets().open("initdata/default/" + file2);
                        String newFileJson = TextFileStore.readStream(in);
                        String oldFileJson = TextFileStore.readStream(new FileInputStream(oldFile));
                        // If either file is blank, or either lacks an "app" key, the merge ends
                        // without writing.
                        if(!AppUtil.isNotBlank(newFileJson) || !AppUtil.isNotBlank(oldFileJson)){
                            return;
                        }
                        JSONObject newDefaultJSON = JSONObject.fromObject(newFileJson);
                        JSONObject oldDefaultJSON = JSONObject.fromObject(oldFileJson);
                        if(!newDefaultJSON.has("app") || !oldDefaultJSON.has("app")){
                            return;
                        }
                        JSONArray newAppsArray = newDefaultJSON.getJSONArray("app");
                        JSONArray oldAppsArray = oldDefaultJSON.getJSONArray("app");
                        // Each old app with an id is appended unless an entry with that id is
                        // already present. Because the search also covers apps appended earlier,
                        // two old entries sharing one id are added once. Old entries without an id
                        // are dropped.
                        for(int i = 0; i < oldAppsArray.size(); i++){
                            JSONObject oldApp = oldAppsArray.getJSONObject(i);
                            if(oldApp.has("id")){
                                String id = oldApp.getString("id");
                                boolean flag = false;
                                for(int j = 0; j < newAppsArray.size(); j++){
                                    JSONObject newApp = newAppsArray.getJSONObject(j);
                                    if(newApp.has("id")){
                                        String newId = newApp.getString("id");
                                        if(newId.equals(id)){
                                            flag = true;
                                            break;
                                        }
                                    }
                                }

                                if(!flag){
                                    newAppsArray.add(oldApp);
                                }
                            }
                        }

                        // The written object holds only the merged "app" array, so other top-level
                        // keys of either file are not kept.
                        JSONObject result = new JSONObject();
                        result.put("app", newAppsArray);
                        TextFileStore.writeFile(result.toString(), oldFile.getPath());
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
