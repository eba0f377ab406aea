/*
 * Sorts WordItem objects by their chinese text: compare casts the raw Objects to WordItem and
 * hands them to compareText. The stored WordDatabase is not read by either method.
 */
package solbevan.android.primaryenglish;

import java.util.Comparator;

class WordOrderComparator implements Comparator {
	final WordDatabase dataManager;

	WordOrderComparator( WordDatabase _dm ) {
		dataManager = _dm;
	}

	public int compareText( WordItem o1, WordItem o2 ) {
		return o1.chinese.compareTo( o2.chinese );
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		return compareText( (WordItem) o1, (WordItem) o2 );
	}

}
