/*
 * Receives the PE_Spoke broadcast, whose ID extra names a finished utterance. If SpeakActivity
 * stored a view under that id, the receiver passes it to onSpeechDone and removes the entry, so
 * each stored view is reported at most once.
 */
package solbevan.android.primaryenglish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class SpokenReceiver extends BroadcastReceiver{

	final SpeakActivity activity;
	
	public SpokenReceiver(SpeakActivity speakActivity) {
		super();
		activity = speakActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String spokenId = extras.getString("ID");
		if(activity.pendingViews.containsKey(spokenId)) {
			TextView target = (TextView)activity.pendingViews.get(spokenId);
			activity.onSpeechDone(target);
			activity.pendingViews.remove(spokenId);
		}
	}
}
