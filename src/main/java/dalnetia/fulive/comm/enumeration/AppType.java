/*
 * Six app type constants; declaration order fixes each ordinal, from ADVERTISEMENT at 0 to
 * PLAZA_DIR at 5.
 */
package dalnetia.fulive.comm.enumeration;

public enum AppType
{
    ADVERTISEMENT,

    DIRECTORY,

    WEBAPP,

    NATIVEAPP,

    PLAZA_AD,

    PLAZA_DIR
}
