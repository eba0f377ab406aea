package solbevan.android.primaryenglish;

import android.widget.CompoundButton;

/**
 * Keeps the two direction radios exclusive by hand, then loads a word.
 */
class ChoiceCheckListener implements CompoundButton.OnCheckedChangeListener{

	final ChoiceActivity activity;
	
	ChoiceCheckListener(ChoiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if(button.getId() == R.id.rbtCn2En) {
			activity.enToCnRadio.setChecked(false);
		} else {
			activity.cnToEnRadio.setChecked(false);
		}
		// Runs on every change, including the programmatic uncheck, so it can run twice.
		activity.loadNextWord();		
	}
}
