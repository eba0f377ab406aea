/*
 * Runs a matching game in which English words in the left column of buttons are paired with
 * Chinese translations shuffled into the right column. loadQuestions fills both columns from
 * WordDatabase and stores each word's index as the tag of both of its buttons. The pick listeners
 * attached in onCreate set firstButton and secondButton, and checkSelection then compares the two
 * tags. A correct pair is either cleared at once in fast mode, or highlighted while message 1 is
 * posted to handler after delayMillis. When every pair is matched, the round's score is shown and
 * saved. Every database access is wrapped in open and closeDb.
 */
package solbevan.android.primaryenglish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

/// <summary>
/// 连连看游戏
/// </summary>
public class LinkActivity extends SpeakActivity {
	/// <summary>
	/// 配对正确后发送延迟消息的时间，单位毫秒
	/// </summary>
	static int delayMillis = 300;
	/// <summary>
	/// 数据管理
	/// </summary>
	WordDatabase dataManager = null;

	/// <summary>
	/// 包含单词按钮的左侧布局
	/// </summary>
	private LinearLayout leftLayout = null;
	/// <summary>
	/// 包含中文翻译按钮的右侧布局
	/// </summary>
	private LinearLayout rightLayout = null;
	/// <summary>
	/// 包含绘制线条背景的中间布局
	/// </summary>
	private LinearLayout centerLayout = null;

	/// <summary>
	/// 连连看左侧选择的第一个按钮
	/// </summary>
	Button firstButton = null;
	/// <summary>
	/// 连连看右侧选择的第二个按钮
	/// </summary>
	Button secondButton = null;

	/// <summary>
	/// 左侧按钮被选择？
	/// </summary>
	boolean firstSelected = false;
	/// <summary>
	/// 右侧按钮被选择？
	/// </summary>
	boolean secondSelected = false;

	/// <summary>
	/// 显示等级信息的按钮
	/// </summary>
	private Button levelButton = null;

	/// <summary>
	/// 静音开关
	/// </summary>
	private CheckBox muteCheckBox = null;

	/// <summary>
	/// 快速模式开关
	/// </summary>
	private CheckBox fastCheckBox = null;

	/// <summary>
	/// 显示正确配对数量的文字视图
	/// </summary>
	private TextView rightView = null;

	/// <summary>
	/// 显示未命中次数的文字视图
	/// </summary>
	private TextView errorView = null;

	/// <summary>
	/// 显示积分信息的文字视图
	/// </summary>
	private TextView scoreView = null;

	/// <summary>
	/// 待匹配的单词个数
	/// </summary>
	private int pairCount = 0;

	/// <summary>
	/// 已正确匹配的单词数量
	/// </summary>
	private int rightCount = 0;

	/// <summary>
	/// 未命中的次数
	/// </summary>
	private int errorCount = 0;

	/// <summary>
	/// 当前积分
	/// </summary>
	private int score = 0;

	/// <summary>
	/// 处理延迟消息的Handler
	/// </summary>
	final Handler handler = new LinkTimerHandler( this );

	/// <summary>
	/// 高亮左侧和右侧的按钮，绘制到中间的连线背景
	/// </summary>
	void highlightButtons( boolean highlight ) {
		// One button-sized bitmap becomes the background of both buttons, so it is sized from
		// firstButton only.
		Bitmap bitmap = Bitmap.createBitmap( firstButton.getWidth(), firstButton.getHeight(),
				Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( bitmap );
		canvas.drawColor( Color.TRANSPARENT );
		Paint paint = new Paint();
		if( highlight ) {
			paint.setColor( Color.RED );
		} else {
			// Un-highlighting draws with a transparent stroke, so both buttons end up with a fully
			// transparent background rather than the one they had before.
			paint.setColor( Color.TRANSPARENT );
		}
		paint.setStyle( Paint.Style.STROKE );
		paint.setStrokeWidth( 5 );
		paint.setAntiAlias( true );
		Path path = new Path();
		// The rectangle runs along the bitmap edge, so with stroke width 5 only the inner half of
		// the stroke falls inside the bitmap.
		path.addRect( 0, 0, bitmap.getWidth(), bitmap.getHeight(), Path.Direction.CW );
		canvas.drawPath( path, paint );
		firstButton.setBackgroundDrawable( new BitmapDrawable( bitmap ) );
		secondButton.setBackgroundDrawable( new BitmapDrawable( bitmap ) );

		// The line spans the full width of the center layout, from the vertical midpoint of the
		// left button to that of the right button. getTop is relative to each button's parent, so
		// the two side layouts and the center layout need the same vertical origin.
		bitmap = Bitmap.createBitmap( centerLayout.getWidth(), centerLayout.getHeight(),
				Bitmap.Config.ARGB_8888 );
		canvas = new Canvas( bitmap );
		paint.setStrokeWidth( 3 );
		canvas.drawLine( 0, firstButton.getTop() + firstButton.getHeight() / 2, bitmap.getWidth(),
				secondButton.getTop() + secondButton.getHeight() / 2, paint );
		centerLayout.setBackgroundDrawable( new BitmapDrawable( bitmap ) );
	}

	/// <summary>
	/// 检查选择的单词是否对应
	/// </summary>
	final void checkSelection() {
		// Both tags hold the WordItem index set in loadQuestions, so a pair matches only when the
		// two buttons were filled from the same word.
		int firstTag = (Integer) firstButton.getTag();
		int secondTag = (Integer) secondButton.getTag();
		dataManager.open();
		if( firstTag != secondTag ) {
			// On a mismatch both indexes are recorded with true and both buttons are re-enabled so
			// the player can pick again; the match branch records false instead.
			dataManager.recordAnswer( firstTag, true );
			dataManager.recordAnswer( secondTag, true );
			errorCount++;
			playSound( R.raw.link_error );
			firstButton.setEnabled( true );
			secondButton.setEnabled( true );
			firstSelected = false;
			secondSelected = false;
		} else {
			dataManager.recordAnswer( firstTag, false );
			dataManager.recordAnswer( secondTag, false );
			rightCount++;
			playSound( R.raw.link_right );
			// resetOrDelay runs before the completion check, so the last pair of a round is also
			// cleared or highlighted before the score dialog opens.
			resetOrDelay();
			if( rightCount == pairCount ) {
				playSound( R.raw.link_finish );
				// The counters are reset only after showScoreDialog has used errorCount, so the
				// text views below then show 0 for the new round.
				showScoreDialog( errorCount );
				errorCount = 0;
				rightCount = 0;
			}
		}
		dataManager.closeDb();
		rightView.setText( "" + rightCount );
		errorView.setText( "" + errorCount );
	}

	/// <summary>
	/// 显示积分统计的弹窗
	/// </summary>
	/// <param name="errorTimes">
	/// 当前轮次的错误次数
	/// </param>
	private void showScoreDialog( int errorTimes ) {
		// 创建积分结果弹窗
		ScoreDialog scoreDialog = new ScoreDialog( this, R.style.scoreDialogTheme,
				new LinkResultListener( this ) );
		scoreDialog.show();
		Log.i( "dialog", "show" );
		// 计算这次积分
		int thisScore = ( 100 - errorTimes * 15 ) * pairCount;
		int resId = R.string.great;
		if( errorTimes == 1 ) {
			resId = R.string.good;
		} else if( errorTimes > 1 ) {
			resId = R.string.bad;
		}
		// The second value is 3 minus the errors, e.g. 3 for a perfect round and 1 after two
		// errors. The old and new totals are both passed before score is updated on the next line.
		scoreDialog.showScore( resId, 3 - errorTimes, score, score + thisScore );
		score += thisScore;
		// 记录新的积分
		dataManager.open();
		// Key 2 is the same key loadQuestions passes to getCurrentScore, so the saved total becomes
		// the starting score when questions are loaded again.
		dataManager.saveCurrentScore( 2, score );
		dataManager.closeDb();
	}

	/// <summary>
	/// 计算指定范围内的随机数
	/// </summary>
	/// <param name="range">
	/// 随机数的上限（不含）
	/// </param>
	/// <returns>
	/// 按指定范围取到的随机数
	/// </returns>
	private int randomIndex( int range ) {
		// Math.random returns a value in [0, 1), so the result lies in 0..range-1; a range of 0
		// always gives 0.
		return (int) ( Math.random() * range );
	}

	/// <summary>
	/// 将正确选择的单词按钮进行清空，或高亮后发送延迟消息
	/// </summary>
	private void resetOrDelay() {
		// The mode is read from the database on every correct pair, so a change to the stored
		// setting applies from the next pair on.
		if( dataManager.isFastMode() ) {
			// 按快速模式，直接清空选择的单词对
			clearSelection();
		} else {
			// 高亮左侧和右侧的按钮
			highlightButtons( true );
			// 发送延迟消息
			Message msg = handler.obtainMessage( 1 );
			// Message what 1 is delivered to LinkTimerHandler after delayMillis, 300 ms by
			// default, while the highlight stays visible.
			handler.sendMessageDelayed( msg, delayMillis );
		}
	}

	/// <summary>
	/// 实际清空正确选择的单词按钮
	/// </summary>
	final void clearSelection() {
		// 仅清空按钮的显示文本
		firstButton.setText( "" );
		// The buttons are not re-enabled here. Only loadQuestions and the mismatch branch of
		// checkSelection enable buttons, so a cleared pair stays out of play until the next load.
		secondButton.setText( "" );
		// 释放这两个按钮，准备下一次选择配对
		firstButton = null;
		secondButton = null;

		firstSelected = false;
		secondSelected = false;
	}

	/// <summary>
	/// 重新装入一组新的单词
	/// </summary>
	final void loadQuestions() {
		dataManager.open();
		score = dataManager.getCurrentScore( 2 );
		scoreView.setText( "" + score );
		levelButton.setText( dataManager.getCurrentLevelName() );

		// 按左侧按钮的数量查询一组单词
		int count = leftLayout.getChildCount();
		ArrayList<WordItem> wordList = dataManager.pickRandomClassWords( count );
		pairCount = wordList.size();
		Iterator<WordItem> wordIt = wordList.iterator();
		ArrayList<Integer> uniqueList = new ArrayList<Integer>();
		for( int i = 0; wordIt.hasNext() && i < pairCount; i++ ) {
			Button btn = (Button) leftLayout.getChildAt( i );
			// 随机取一个当前不在列表中的位置，在这个位置显示中文翻译
			int j = randomIndex( pairCount );
			while( uniqueList.contains( j ) ) {
				Log.i( "j", "" + j );
				j = randomIndex( pairCount );
			}
			uniqueList.add( j );
			Button btn2 = (Button) rightLayout.getChildAt( j );
			// 把每个单词文字“下标”保存在按钮中
			WordItem item = wordIt.next();
			btn.setText( item.english );
			btn2.setText( item.chinese );
			btn.setTag(item.index);
			btn2.setTag(item.index);
			// 启用这组选择按钮，准备好选择重新开始
			btn.setEnabled( true );
			btn2.setEnabled( true );
		}
		uniqueList.clear();
		wordList.clear();
		dataManager.closeDb();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_link );

		muteCheckBox = (CheckBox) findViewById( R.id.cbxMute );
		fastCheckBox = (CheckBox) findViewById( R.id.cbxFast );
		muteCheckBox.setOnCheckedChangeListener( new SoundCheckListener( this ) );
		fastCheckBox.setOnCheckedChangeListener( new FastCheckListener( this ) );
		levelButton = (Button) findViewById( R.id.btnLevel );
		levelButton.setOnClickListener( new LinkNoOpListener( this ) );

		rightView = (TextView) findViewById( R.id.tvRight );
		errorView = (TextView) findViewById( R.id.tvError );
		scoreView = (TextView) findViewById( R.id.tvSpeed );

		leftLayout = (LinearLayout) findViewById( R.id.leftLayout );
		rightLayout = (LinearLayout) findViewById( R.id.rightLayout );
		centerLayout = (LinearLayout) findViewById( R.id.centerLayout );

		// Every button starts disabled; loadQuestions enables only the ones it fills.
		for( int i = 0; i < leftLayout.getChildCount(); i++ ) {
			Button btn = (Button) leftLayout.getChildAt( i );
			btn.setEnabled( false );
			btn.setOnClickListener( new LinkLeftPickListener( this ) );
		}
		for( int i = 0; i < rightLayout.getChildCount(); i++ ) {
			Button btn = (Button) rightLayout.getChildAt( i );
			btn.setEnabled( false );
			btn.setOnClickListener( new LinkRightPickListener( this ) );
		}

		dataManager = new WordDatabase( this );
		// The check listeners were attached above, so setting the stored values here also fires
		// them whenever the state changes.
		muteCheckBox.setChecked( dataManager.isMuted() );
		fastCheckBox.setChecked( dataManager.isFastMode() );

		// loadQuestions uses dataManager and all the views assigned above, so it has to run last.
		loadQuestions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
