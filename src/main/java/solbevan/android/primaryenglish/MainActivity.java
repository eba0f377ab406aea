/*
 * Shows the home screen, kept on, fullscreen and without a title, and opens each exercise through
 * its own click listener. Text-to-speech is set up in two steps: onCreate asks the platform to
 * check voice data, and only a CHECK_VOICE_DATA_PASS result creates the engine. The engine's
 * onInit then queues English and Chinese greetings unless sound is muted. speakAndStart uses the
 * same engine to announce a screen before starting it, and starts the screen silently when there
 * is no engine. onCreate also posts a delayed message to handler and runs a LoadDictionaryTask.
 */
package solbevan.android.primaryenglish;

import a.b.c.st.SpotManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Locale;

/// <summary>
/// 项目的主窗体
/// </summary>
public class MainActivity extends Activity implements TextToSpeech.OnInitListener {
	/// <summary>
	/// 语音合成引擎接口
	/// </summary>
	private TextToSpeech tts;
	/// <summary>
	/// 检查语音引擎的请求码
	/// </summary>
	private int checkRequestCode = 0;

	/// <summary>
	/// 数据库管理类
	/// </summary>
	private WordDatabase dataManager = null;

	/// <summary>
	/// 查询按钮的图片
	/// </summary>
	ImageView searchImage = null;
	/// <summary>
	/// 计数器
	/// </summary>
	int counter = 0;
	/// <summary>
	/// 处理定时消息的Handler
	/// </summary>
	final Handler handler = new EarthRotateHandler(this);

	/// <summary>
	/// 朗读提示后打开指定的Activity
	/// </summary>
	/// <param name="speakId">要朗读的资源字符串ID</param>
	/// <param name="nextClass">要打开的Activity类</param>
	final void speakAndStart(int speakId, Class nextClass)
	{
		// 根据当前静音设置，决定是否播放声音
		if (null != tts && !dataManager.isMuted()) {
			// The Locale objects are compared by reference, so an equal locale held in another
			// instance is simply set again.
			if (tts.getLanguage() != Locale.CHINA) {
				tts.setLanguage(Locale.CHINA);
			}
			tts.speak(getString(speakId),
					TextToSpeech.QUEUE_FLUSH, null);
		}
		// 打开下一个Activity
		Intent intent = new Intent(this, nextClass);
		// The next activity starts whether or not anything was spoken.
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// checkRequestCode is 0, the same code onCreate passes with the voice-data check.
		if (requestCode == checkRequestCode) {
			// 返回码为TextToSpeech.Engine.CHECK_VOICE_DATA_PASS表明文本朗读引擎与语音包可以使用
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// 初始化朗读引擎，准备后续合成语音功能
				tts = new TextToSpeech(this, this);
			} else {
				Toast.makeText(this, R.string.tts_prompt, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 隐藏电池和时钟图标
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        // 删除应用程序标题区
        requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		// requestWindowFeature above must run before setContentView, or the platform throws.
		setContentView( R.layout.activity_main );
		
		dataManager = new WordDatabase(this);

		// 检查文本朗读是否正常
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// 调用startActivityForResult，再由onActivityResult确认朗读引擎与库的状态
		startActivityForResult(checkIntent, checkRequestCode);
		
		// 设置查找单词图标
		searchImage = (ImageView) findViewById(R.id.ivEarch);
		searchImage.setClickable( true );
		searchImage.setOnClickListener(new OpenSearchListener(this));
		Message msg = handler.obtainMessage(1);
		handler.sendMessageDelayed(msg, 100);
		
		Button classifyButton = (Button) findViewById(R.id.btnLevel);
		classifyButton.setOnClickListener(new OpenClassifyListener(this));
		
		Button linkButton = (Button) findViewById(R.id.button2);
		linkButton.setOnClickListener(new OpenLinkListener(this));
		
		Button choiceButton = (Button) findViewById( R.id.button3 );
		choiceButton.setOnClickListener( new OpenChoiceListener(this) );
		
		Button clozeButton = (Button) findViewById( R.id.button4 );
		clozeButton.setOnClickListener( new OpenClozeListener(this) );
		
		new LoadDictionaryTask(this).execute(new String[0]);
	}
	
	@Override
    protected void onDestroy() {
		// 还要释放TTS引擎
		if (null != tts) {
			// 注意之前调用tts.speak()的语音有可能并未读完
			// 停止朗诵，清除队列
			tts.stop();
			// 释放TTS引擎
			tts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		// tts is already assigned when onInit runs, because this callback comes from the engine
		// created in onActivityResult.
		if (status == TextToSpeech.SUCCESS) {
			if (!dataManager.isMuted()) {
				// Both greetings use QUEUE_ADD, so the English greeting is not cut off when the
				// Chinese one is queued.
				tts.setLanguage(Locale.US);
				tts.speak(getString(R.string.welcome_en),
						TextToSpeech.QUEUE_ADD, null);
				tts.setLanguage(Locale.CHINA);
				tts.speak(getString(R.string.welcome_cn),
						TextToSpeech.QUEUE_ADD, null);
			}
		} else if (status == TextToSpeech.ERROR) {
			Toast.makeText(this, "Sorry! Text To Speech failed...",
					Toast.LENGTH_LONG).show();
		}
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
    	
        // 读取广告开关，默认值为"0"
        SharedPreferences share = getSharedPreferences("prefs", MODE_PRIVATE);
        String str = share.getString("ShowAD", "0");
        // The preference defaults to "0", so this branch runs only when exactly "1" has been
        // stored.
        if (str.equals("1")) {
        	SpotManager.getInstance(this).showSpotAds(this);
        }
    }
}
