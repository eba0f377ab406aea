/*
 * Wraps a TextToSpeech engine in a service that clients can bind to or start with intent extras.
 * onCreate creates the engine; onInit selects US English and attaches the completion listener.
 * speakInLocale silently drops requests while tts is null. Every request is tagged with the
 * current utteranceId, which speakWithOptions and onStart overwrite. broadcastSpoken sends a given
 * id out as the ID extra of a broadcast.
 */
package solbevan.android.primaryenglish;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

///<summary>
/// 语音合成服务
///</summary>
public class SpeechService extends Service implements TextToSpeech.OnInitListener {
	/// <summary>
	/// 绑定服务时返回的Binder
	/// </summary>
	private SpeechBinder binder = new SpeechBinder(this);
	/// <summary>
	/// 语音合成引擎接口
	/// </summary>
	private TextToSpeech tts;
	/// <summary>
	/// 应用程序自定义的朗读标识
	/// </summary>
	private String utteranceId = null;

	/// <summary>
	/// 直接转换为语音
	/// </summary>
	/// <param name="inputText">要朗读的缘文字</param>
	private void speak(String inputText) {
		// speak and speakQueued always use Locale.US, so the spelled letters and the repeated word
		// are read in English even when the first reading was Chinese.
		this.speakQueued(inputText, TextToSpeech.QUEUE_ADD);
	}

	/// <summary>
	/// 将文字加入队列等待转换为语音
	/// </summary>
	/// <param name="inputText">要朗读的缘文字</param>
	/// <param name="queueMode">语音合成模式： TextToSpeech.QUEUE_FLUSH/TextToSpeech.QUEUE_ADD</param>
	private void speakQueued(String inputText, int queueMode) {
		this.speakInLocale(inputText, queueMode, Locale.US);
	}

	final void broadcastSpoken(String id) {
		// 发送已经朗读完成的系统广播
		Intent intent = new Intent();
		intent.putExtra("ID", id);
		intent.setAction("demo.intent.action.PE_Spoke");
		sendBroadcast(intent);
	}
	
	/// <summary>
	/// 设置语音朗读速度
	/// </summary>
	/// <param name="rate">
	/// 倍速系数，最快2.0，正常1.0，最慢0.5
	/// </param>
	public void setSpeechRate(float rate) {
		// onCreate must have run first, because tts is used here without a null check.
		tts.setSpeechRate(rate);
	}
	
	/// <summary>
	/// 以指定的语言（美式英语或中文）朗读文字的语音服务
	/// </summary>
	/// <param name="inputText">要朗读的缘文字</param>
	/// <param name="queueMode">语音合成模式： TextToSpeech.QUEUE_FLUSH/TextToSpeech.QUEUE_ADD</param>
	/// <param name="language">语言：Locale.US/Locale.CHINA</param>
	public void speakInLocale(String inputText, int queueMode, Locale language) {
		if (null != tts) {
			// This is a reference comparison, so an equal locale held in another instance is
			// simply set again.
			if (tts.getLanguage() != language) {
				tts.setLanguage(language);
			}
			// 附带朗读标识，朗读完成时回调可以取回
			HashMap<String, String> params = new HashMap<String, String>();
			// The map holds the id in effect when this piece is queued, so every piece queued by
			// one call carries the same id.
			params.put("utteranceId", utteranceId);
			tts.speak(inputText, queueMode, params);
		}
	}

	/// <summary>
	/// 从键盘控制语音朗读。朗读单个英文字母时可以增强音效
	/// </summary>
	/// <param name="inputText">要朗读的缘文字</param>
	/// <param name="queueMode">语音合成模式： TextToSpeech.QUEUE_FLUSH/TextToSpeech.QUEUE_ADD</param>
	/// <param name="language">朗读语言，Locale.US或者Locale.CHINA</param>
	/// <param name="repeatAndDelay">
	/// 如果是true，加快语速逐个朗读字母，再放慢语速朗读单词
	/// </param>
	/// <param name="id">完成朗读的广播代码</param>
	public void speakWithOptions(String inputText, int queueMode,
			Locale language, boolean repeatAndDelay, String id) {
		this.utteranceId = id;

		// 语音速度重设为正常速度
		this.setSpeechRate(1.0f);
		// The rate is set to 1.0 before the first reading, then 2.0 for the letters and 0.5 for
		// the repeat. For example, "cat" is read once normally, then c, a, t quickly, then slowly.
		// The rate stays at 0.5 until the next call resets it.
		this.speakInLocale(inputText, queueMode, language);
		// 为了朗读效果，需要重复读英文单词
		if (repeatAndDelay) {
			this.setSpeechRate(2.0f);
			// 逐个朗读这个字母
			char[] charArray = inputText.toCharArray();
			for (char c : charArray) {
				this.speakQueued(String.valueOf(c), TextToSpeech.QUEUE_ADD);
			}
			// 放慢语速再读一遍单词
			this.setSpeechRate(0.5f);
			this.speak(inputText);
		}
	}
	
	@Override
	public IBinder onBind( Intent intent ) {
		return binder;
	}

	@Override
	public void onCreate() {
		// 初始化朗读引擎，准备后续合成语音功能
		tts = new TextToSpeech(this, this);
		Log.v("TTSService", "oncreate_service");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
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
		Log.v("TTSService", "oninit");
		if (status == TextToSpeech.SUCCESS) {
			// Only a usable US English voice attaches the completion listener; otherwise no
			// completion callbacks are registered.
			int result = tts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				// Language data is missing or the language is not supported.
				Log.v("TTSService", "Language is not available.");
			} else {
				// 附加语音合成完毕的回调事件
				tts.setOnUtteranceCompletedListener(new UtteranceCompletedListener( this ) );
			}
		} else {
			// Initialization failed.
			Log.v("TTSService", "Could not initialize TextToSpeech.");
		}

	}

	@Override
	public void onStart( Intent intent, int startId ) {
		// The same options as speakWithOptions are read from extras, but the speech rate is never
		// changed, so the last rate set is reused. A missing QueueMode reads as 0, which is
		// QUEUE_FLUSH.
		Bundle extras = intent.getExtras();
		if( extras != null ) {
			// 从启动意图中读取朗读参数
			this.utteranceId = extras.getString( "ID" );
			String inputText = extras.getString( "Text" );
			int queueMode = extras.getInt( "QueueMode" );
			Locale language = (Locale) extras.get( "Locale" );
			boolean repeatAndDelay = extras.getBoolean( "Repeat" );
			this.speakInLocale( inputText, queueMode, language );
			// 需要时逐个朗读字母，再读一遍单词
			if( repeatAndDelay ) {
				// 逐个朗读这个字母
				char[] charArray = inputText.toCharArray();
				for( char c : charArray ) {
					this.speakQueued( String.valueOf( c ), TextToSpeech.QUEUE_ADD );
				}
				// 再读一遍单词
				this.speak( inputText );
			}
		}
	}

}
