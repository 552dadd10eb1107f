/*
 * Maps month numbers 1 to 12, as boxed Integer keys, to month-name string resource ids; any other
 * key, including a zero-based month such as 0, returns null.
 */
package dalnetia.fulive.comm.support;

import dalnetia.fulive.R;

import java.util.HashMap;

/**
 * A mapping of month numbers to month name string resources
 */
@SuppressWarnings("rawtypes")
final class MonthNameMap extends HashMap {

	MonthNameMap() {
		put(1, R.string.pictures_january);
		put(2, R.string.pictures_february);
		put(3, R.string.pictures_march);
		put(4, R.string.pictures_april);
		put(5, R.string.pictures_may);
		put(6, R.string.pictures_june);
		put(7, R.string.pictures_july);
		put(8, R.string.pictures_august);
		put(9, R.string.pictures_september);
		put(10, R.string.pictures_october);
		put(11, R.string.pictures_november);
		put(12, R.string.pictures_december);
	}
}
