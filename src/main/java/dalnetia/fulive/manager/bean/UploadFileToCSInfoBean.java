/*
 * Plain holder for three string values (id, key and path), each null until its setter runs; no
 * method checks or combines them.
 */
package dalnetia.fulive.manager.bean;

/**
 * 向CS服务上传文件返回信息
 */
public class UploadFileToCSInfoBean {
    /**
     * The three fields are independent; setting one leaves the others unchanged.
     */
    private String fileId;
    private String fileKey;
    private String filePath;

    public String getFileId() {
        return fileId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
