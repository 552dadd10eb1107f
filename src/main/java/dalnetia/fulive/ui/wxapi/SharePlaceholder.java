/*
 * Declares an empty package-private class with no members or behavior.
 */
package dalnetia.fulive.ui.wxapi;

class SharePlaceholder {
}
