/*
 * Raw lookup table from lowercase supplier names to CloudStorageSupplier values, read through
 * UploadTokenInfo.findSupplier.
 */
package dalnetia.fulive.reporter;

import dalnetia.fulive.comm.enumeration.CloudStorageSupplier;

import java.util.HashMap;

final class SupplierMap extends HashMap {

    SupplierMap() {
        put("qiniu", CloudStorageSupplier.QINIU);
        put("ali", CloudStorageSupplier.ALI);
    }
}
