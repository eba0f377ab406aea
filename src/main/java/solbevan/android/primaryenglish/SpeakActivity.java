/*
 * Activity that speaks text and plays sounds. While started, it binds to SpeechService and
 * registers SpokenReceiver. Each speak call gets a random UUID as its utterance id, callers store
 * a view in pendingViews under that id, and when the service broadcasts PE_Spoke the receiver
 * calls onSpeechDone with that view. It also runs full screen without a title, records the screen
 * size, loads images from assets, and needs two back presses within about five seconds to leave.
 */
package solbevan.android.primaryenglish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class SpeakActivity extends Activity {
	
	private WordDatabase dictionary = null;
	private MediaPlayer player;
	/**
	 * Maps utterance ids to the views waiting on them. SpokenReceiver removes an entry once its
	 * speech ends.
	 */
	public HashMap  pendingViews;
	public int screenWidth;
	public int screenHeight;
	boolean serviceBound = false;
	SpeechService speechService = null;
	private ServiceConnection connection = new SpeechServiceConnection(this);
	boolean exitPending = false;
	int exitTicks = 0;
	final Handler exitHandler = new ExitHandler(this);
	SpokenReceiver spokenReceiver;
	
	/**
	 * Every speak variant ends in speakAndTrack. speak queues in US English, speakAs picks the
	 * queue mode, speakIn picks the locale, and all three pass async as false.
	 */
	public String speak(String text){
		return speakAs(text, android.speech.tts.TextToSpeech.QUEUE_ADD);
	}
	
	public String speakAs(String text, int playMode){
		return speakIn(text, playMode, Locale.US);
	}
	
	public String speakIn(String text, int playMode, Locale locale){
		return speakAndTrack(text, playMode, locale, false);
	}
	
	/**
	 * Speaks nothing and returns null until onServiceConnected sets speechService. Binding is
	 * asynchronous, so calls made just after onStart can get null.
	 */
	public String speakAndTrack(String text, int playMode, Locale locale, boolean async){
		String id = null;
		if(speechService != null) {
			id = UUID.randomUUID().toString();
			speechService.speakWithOptions(text, playMode, locale, async, id);
		}
		return id;
	}
	
	protected void playSound(int soundId) {
		if(dictionary == null)
			dictionary = new WordDatabase(this);
		boolean isMuted = dictionary.isMuted();
		if(!isMuted){
			player = MediaPlayer.create(getApplicationContext(), soundId);
			// The completion listener releases each player; the field holds only the latest one.
			player.setOnCompletionListener(new SpeakSoundCompletionListener(this));
			player.start();
		}
	}
	
	/**
	 * SpokenReceiver calls this when a tracked utterance finishes. The body is empty, so a screen
	 * reacts by overriding it.
	 */
	protected void onSpeechDone(TextView view) {
	}
	
	/**
	 * Opens the asset named after the trimmed name with .jpg added and returns it as a Drawable,
	 * or null on failure. A name such as cat/dog tries cat.jpg first and, if that file is missing,
	 * dog.jpg; only the first two parts are tried.
	 */
	public Drawable loadImage(String imageName) {
		Drawable result = null;
		InputStream ims = null;
		String[] mulImgs = null;
        try {
            String fullName = imageName.trim();
            if(fullName.contains("/")) {
            	mulImgs = fullName.split("/");
            	fullName = mulImgs[0];
            }
            if(fullName != ""){
            	String imagePath = fullName + ".jpg";
	            ims = getAssets().open(imagePath);
	            // 加载并返回Drawable  
	            result = Drawable.createFromStream(ims, null);
	            ims.close();
            }
		} catch (FileNotFoundException e) {
			if(mulImgs != null && mulImgs.length > 1)
				result = loadImage(mulImgs[1]);// 找不到时尝试第二个图片名
			else
				e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Like speakAs in US English, but with the async flag set.
	 */
	public String speakQueued(String text, int playMode){
		return speakAndTrack(text, playMode, Locale.US, true);
	}
	
	@Override
	public void onBackPressed() {
		// The first press opens the exit window and shows a toast. A second press while
		// exitPending is still true leaves the activity.
		if(!exitPending) {
			exitPending = true;
			Message exitMessage = exitHandler.obtainMessage(888);
			exitHandler.sendMessageDelayed(exitMessage, 1000);
			Toast.makeText(this, getString(R.string.back_pressed), Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature fails once content has been set, so it has to run before any
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pendingViews = new HashMap();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, SpeechService.class);
		// BIND_AUTO_CREATE starts the service if it is not running. The receiver is created fresh
		// on each start and unregistered in onStop, which keeps registration paired.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		spokenReceiver = new SpokenReceiver(this);
		IntentFilter spokenFilter = new IntentFilter();
        spokenFilter.addAction("demo.intent.action.PE_Spoke");
        registerReceiver(spokenReceiver, spokenFilter);
	}

	@Override
	protected void onStop() {
		stopService(new Intent(this, SpeechService.class));
		unregisterReceiver(spokenReceiver);
		// serviceBound guards the unbind, because unbinding a connection that was never bound
		// throws.
		if(serviceBound) {
			unbindService(connection);
			serviceBound = false;
		}
		super.onStop();
	}
}
