/*
 * Four storage supplier constants, with OTHER as the catch-all last value.
 */
package dalnetia.fulive.comm.enumeration;

public enum CloudStorageSupplier
{
    QINIU,
    BAIDU,
    ALI,
    OTHER
}
