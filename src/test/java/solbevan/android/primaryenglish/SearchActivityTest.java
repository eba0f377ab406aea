/*
 * Robolectric tests of SearchActivity's lookup: each test loads the word list, types into the word
 * field, starts a search with the button or the keyboard's Done action, and reads the meaning and
 * related-words views. A found word shows its translation followed by a newline. An unknown word
 * shows the found_not string and leaves the related list empty.
 */
package solbevan.android.primaryenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	SearchActivity activity;

	@Before
	public void start() {
		TestSupport.loadWords();
		// setup() takes the activity through create, start and resume, so its views exist before a
		// test types or clicks.
		activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void type(String word) {
		((AutoCompleteTextView) activity.findViewById(R.id.actvWord)).setText(word);
	}

	@Test
	public void searchButtonShowsMeaningAndRelatedWords() {
		type("pen");
		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals("钢笔\n", text(R.id.tvMeaning));
		assertTrue(text(R.id.tvRelated).contains("pencil\t铅笔"));
	}

	@Test
	public void doneOnTheKeyboardFindsTheEnglishOfAChineseMeaning() {
		// Chinese input finds the English word; the second lookup checks that the button path also
		// accepts Chinese.
		type("爸爸");
		((AutoCompleteTextView) activity.findViewById(R.id.actvWord)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("father\n", text(R.id.tvMeaning));
		type("母亲");
		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals("mother\n", text(R.id.tvMeaning));
	}

	@Test
	public void unknownWordShowsNotFound() {
		type("spaceship");
		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals(activity.getString(R.string.found_not), text(R.id.tvMeaning));
		assertEquals("", text(R.id.tvRelated));
	}
}
