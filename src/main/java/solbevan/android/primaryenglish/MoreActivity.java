/*
 * Shows an HTML page bundled in the app's assets inside a WebView; the pause and resume hooks pass
 * the activity to MobileAgent as the other screens do.
 */
package solbevan.android.primaryenglish;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

///<summary>
/// 显示更多内容的窗体
///</summary>
public class MoreActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_more );
		WebView wv = (WebView) findViewById( R.id.webView1 );
		wv.loadUrl( "file:///android_asset/more.html" );
	}
	
	@Override
    protected void onPause() {
    	super.onPause();
    	mobile.agent.MobileAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	mobile.agent.MobileAgent.onResume(this);
    }
}
