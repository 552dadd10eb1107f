/*
 * Pairs a file id with its storage key, as read from one entry of the upload-token reply; both are
 * kept as text.
 */
package dalnetia.fulive.reporter;

public class UploadFileEntry {

    private String fileId;
    private String key;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
