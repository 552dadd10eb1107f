/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package dalnetia.fulive.nativeReporter.adapter;

class EmptyMarker {
    EmptyMarker() {
    }
}
