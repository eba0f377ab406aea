/*
 * Handles the score dialog answer in the link game: playing again reloads the questions, otherwise
 * the activity finishes.
 */
package solbevan.android.primaryenglish;

class LinkResultListener implements ScoreDialogListener{
	final LinkActivity activity;
	LinkResultListener(LinkActivity _activity){
		activity=_activity;
	}
	@Override
	public void onDialogChoice(boolean playAgain) {
		if(playAgain){
		   activity.loadQuestions();
		}else{
		   activity.finish();
		} 
	}
}
