/*
 * Declares an empty package-private class with no fields or methods.
 */
package dalnetia.fulive.ui.customView;

class Placeholder {
}
