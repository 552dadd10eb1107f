/*
 * Holds what the upload-token reply provides: the token, the file entries, a primary key and the
 * storage supplier.
 */
package dalnetia.fulive.reporter;

import dalnetia.fulive.comm.enumeration.CloudStorageSupplier;

import java.util.List;
import java.util.Map;

public class UploadTokenInfo {
    private String token;
    /**
     * Raw list; UploadTokenParser fills it with UploadFileEntry objects.
     */
    private List files;
    private String primaryKey;
    private CloudStorageSupplier supplier;
    /**
     * Shared by every instance, so one SupplierMap serves all lookups.
     */
    private static Map SUPPLIER_MAP = new SupplierMap();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFiles(List files) {
        this.files = files;
    }

    public List getFiles() {
        return files;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public CloudStorageSupplier getSupplier() {
        return supplier;
    }

    public void setSupplier(CloudStorageSupplier supplier) {
        this.supplier = supplier;
    }

    /**
     * The name is lowercased before lookup, so "QINIU" and "qiniu" both give QINIU; an unknown
     * name gives null and a null name throws.
     */
    public CloudStorageSupplier findSupplier(String supplierName) {
        return (CloudStorageSupplier) SUPPLIER_MAP.get(supplierName.toLowerCase());
    }
}
