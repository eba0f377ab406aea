/*
 * Runs SearchActivity.searchWord when its view is clicked, the same search the keyboard's Done
 * action triggers.
 */
package solbevan.android.primaryenglish;

import android.view.View;

class SearchClickListener implements View.OnClickListener{

	final SearchActivity activity;
	
	SearchClickListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchWord();
	}
}
