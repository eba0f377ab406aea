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
		// Only the radio that became ticked acts: the uncheck it makes below returns here.
		if(!isChecked)
			return;
		if(button.getId() == R.id.rbtCn2En) {
			activity.enToCnRadio.setChecked(false);
		} else {
			activity.cnToEnRadio.setChecked(false);
		}
		activity.loadNextWord();		
	}
}
