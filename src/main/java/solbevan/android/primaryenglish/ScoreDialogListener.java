/*
 * Told which score-dialog button was pressed: true for next, false for main.
 */
package solbevan.android.primaryenglish;

public interface ScoreDialogListener {
	public void onDialogChoice(boolean playAgain);
}
