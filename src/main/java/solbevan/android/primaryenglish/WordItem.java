/*
 * Holds one word's id with its English and Chinese text, plus a WordDatabase reference.
 */
package solbevan.android.primaryenglish;

public class WordItem {

	final WordDatabase dictionary;
	int index;
	String english;
	String chinese;
	
    public WordItem(WordDatabase database, int wordId, String english, String chinese) {
		super();
		this.dictionary = database;
		this.index = wordId;
		this.english = english;
		this.chinese = chinese;
	}
}
