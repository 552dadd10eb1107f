/*
 * Three discount constants; NULL is an ordinary enum value, not a Java null reference.
 */
package dalnetia.fulive.comm.enumeration;

public enum DiscountType
{
    NULL,

    COUPON,

    ENCOURAGE
}
