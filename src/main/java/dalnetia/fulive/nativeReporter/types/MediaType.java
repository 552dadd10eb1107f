/*
 * Lists four media kinds: TXT, CAMERA, RECORD and VIDEO.
 */
package dalnetia.fulive.nativeReporter.types;

public enum  MediaType {
    TXT,
    CAMERA,
    RECORD,
    VIDEO
}
