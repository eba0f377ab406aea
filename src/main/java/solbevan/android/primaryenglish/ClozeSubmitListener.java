/*
 * Checks a cloze answer: the text of every letter view is joined into one word and compared,
 * ignoring case, with the target English word. A match plays the right sound, records it and loads
 * the next word; a miss plays the error sound, records it and shows a toast.
 */
package solbevan.android.primaryenglish;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

class ClozeSubmitListener implements View.OnClickListener {
	final ClozeActivity activity;
	ClozeSubmitListener(ClozeActivity _activity){
		activity=_activity;
	}
	@Override
	public void onClick(View v) {
		String ans="";
		for(View l:(ArrayList<View>)activity.letterViews){
			if(l instanceof TextView){
				ans+=((TextView)l).getText();
			}else if(l instanceof EditText){
				ans+=((EditText)l).getText();
			}
		}
		if(activity.englishWord.equalsIgnoreCase(ans)){
			activity.playSound(R.raw.cloze_right);
			activity.onRightAnswer();
			activity.loadWord();
		}else{
			activity.playSound(R.raw.cloze_error);
			activity.onWrongAnswer();
			Toast.makeText(activity.context, R.string.cloze_error, Toast.LENGTH_SHORT).show();
		}
		// Focus returns to the first box after either outcome.
		activity.focusFirst();
	}
	
}
