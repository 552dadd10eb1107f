// Stand-in for the handmark Android-PullToRefresh library, not the vendor's library, holding only the members this app calls.
package com.handmark.pulltorefresh.library;

/**
 * The refresh indicator's texts.
 */
public interface ILoadingLayout {
    /** A second line shown under the indicator's state, e.g. when the list was last loaded. */
    void setLastUpdatedLabel(CharSequence label);
}
