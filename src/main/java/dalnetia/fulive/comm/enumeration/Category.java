/*
 * Four category constants; OTHER is declared last, so its ordinal is 3.
 */
package dalnetia.fulive.comm.enumeration;

/**
 * Application types
 */
public enum Category
{
    NEWS,

    O2O,

    LIGHT_APP,

    OTHER
}
