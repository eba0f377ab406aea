/*
 * Starts a search when the soft keyboard's Done action fires. Returning true consumes that action,
 * and any other action returns false so the system handles it normally.
 */
package solbevan.android.primaryenglish;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener{

	final SearchActivity activity;
	
	SearchEditorActionListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	boolean isDone = false;
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			activity.searchWord();
			isDone = true;
			break;
		}
		return isDone;
	}
}
