/*
 * Callback that reports a view together with its new checked state.
 */
package solbevan.android.primaryenglish;

import android.view.View;

public interface CheckedChangeListener {
	abstract void onViewChecked(View v, boolean viewChecked);
}
