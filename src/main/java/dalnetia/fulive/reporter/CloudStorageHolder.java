/*
 * Hands out one lazily created uploader, shared by all callers, for the single supplier constant
 * it checks. Any other supplier gets null.
 */
package dalnetia.fulive.reporter;

import dalnetia.fulive.comm.enumeration.CloudStorageSupplier;
import dalnetia.fulive.comm.support.FileUploader;

public class CloudStorageHolder
{

    private static FileUploader instance = null;

    public static FileUploader getStorage(CloudStorageSupplier supplier)
    {
        // A null supplier throws NullPointerException here.
        if (supplier.equals(CloudStorageSupplier.QINIU))
        {
            if (instance == null)
                instance = new QiniuUploader();
            return instance;
        }
        return null;
    }

}
