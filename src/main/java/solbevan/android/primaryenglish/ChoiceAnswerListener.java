package solbevan.android.primaryenglish;

import android.view.View;

/**
 * Checks the picked answer, whose tag holds its word id; a right answer loads the next word.
 */
class ChoiceAnswerListener implements View.OnClickListener {
	final ChoiceActivity activity;

	ChoiceAnswerListener(ChoiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.checkAnswer((Integer) v.getTag())) {
			activity.loadNextWord();
		}
	}
}
