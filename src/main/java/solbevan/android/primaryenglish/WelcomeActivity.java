/*
 * Shows the welcome screen and routes its four option buttons through handleClick, which builds a
 * dialog or starts a screen based on the clicked view id. The start button has its own listener.
 * handler is given a delayed message, and AdManager and SpotManager are set up. When no level is
 * stored in the "prefs" preferences, onCreate calls handleClick for the level button itself, so
 * the level dialog opens without a click.
 */
package solbevan.android.primaryenglish;

import a.b.c.AdManager;
import a.b.c.st.SpotManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

///<summary>
/// 欢迎窗体
///</summary>
public class WelcomeActivity extends Activity {
	/// <summary>
	/// 数据库管理类
	/// </summary>
	WordDatabase dataManager = null;
	/// <summary>
	/// 主屏幕布局容器
	/// </summary>
	private RelativeLayout rootLayout = null;
	/// <summary>
	/// 开始按钮控件引用
	/// </summary>
	Button startButton = null;
	/// <summary>
	/// 欢迎动画的消息循环
	/// </summary>
	final Handler handler = new WelcomeColorHandler(this);
	
	/// <summary>
	/// 处理单击按钮事件
	/// </summary>
	/// <param name="id">按钮视图编号</param>
	final void handleClick( int id ) {
		switch( id ) {
		case R.id.btnLevel:
			Dialog dialog = new AlertDialog.Builder( this ).create();
			// The layout is set after show because AlertDialog installs its own content when first
			// shown, which would replace a layout set earlier.
			dialog.show();
			dialog.setContentView( R.layout.dialog_level );
			// 级别下拉框
			Spinner levelSpinner = (Spinner) dialog.findViewById( R.id.spinnerLevel );
			// The level spinner is offset by 3, so stored level 3 maps to the first entry; the
			// grade is used as the user spinner's position directly.
			levelSpinner.setSelection( dataManager.getLevel() - 3 );
			// 用户选择下拉框
			Spinner userSpinner = (Spinner) dialog.findViewById( R.id.spinnerUser );
			userSpinner.setSelection( dataManager.getGrade() );
			Button okButton = (Button) dialog.findViewById( R.id.btnOk );
			okButton.setOnClickListener( new SpinnerConfirmListener( this, levelSpinner,
					userSpinner, dialog ) );
			// 取消按钮
			Button cancelButton = (Button) dialog.findViewById( R.id.btnCancel );
			cancelButton.setOnClickListener( new DialogCancelListener( this, dialog ) );

			// 注册文字可以单击
			final TextView regTextView = (TextView) dialog.findViewById( R.id.tvRegister );
			regTextView.setClickable( true );
			regTextView.setOnClickListener( new WelcomeNavClickListener( this ) );
			break;
		case R.id.btnMoney:
			dataManager.open();
			// The database is closed before the dialog is built, because the report is already a
			// plain string.
			String score = dataManager.getScoreReport();
			dataManager.closeDb();

			AlertDialog.Builder builder = new AlertDialog.Builder( this );
			builder.setPositiveButton( android.R.string.ok, new DialogDismissListener( this ) ).setMessage( score );
			AlertDialog reportDialog = builder.create();
			reportDialog.show();
			break;
		case R.id.btnSetting:
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			View settingsView = this.getLayoutInflater().inflate(
					R.layout.dialog_setting, null);
			SwitchButton muteSwitchButton = (SwitchButton) settingsView
					.findViewById(R.id.sbSound);
			// Both switches show the inverse of the stored flags: sound is on when not muted, and
			// animation is on when not in fast mode.
			muteSwitchButton.setChecked(!dataManager.isMuted());
			muteSwitchButton.setOnChangeListener(new WelcomeCheckListener( this ) );
			SwitchButton fastSwitchButton = (SwitchButton) settingsView
					.findViewById(R.id.sbAnimation);
			fastSwitchButton.setChecked(!dataManager.isFastMode());
			fastSwitchButton.setOnChangeListener(new WelcomeUncheckListener( this ) );
			dialogBuilder.setView(settingsView);
			dialogBuilder.create().show();
			break;
		case R.id.btnMore:
			startActivity(new Intent( this, MoreActivity.class) );
			break;
		}// switch
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// 隐藏电池和时钟图标
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 删除应用程序标题区
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, or the platform throws.
		setContentView( R.layout.activity_welcome );

		// 初始化接口
	        AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
	 
	        // 加载插屏广告
	        SpotManager.getInstance(this).loadSpotAds();
	        
	        // 自动关闭插屏广告
	        SpotManager.getInstance(this).setAutoCloseSpot(true);
	        
	        // 设置插屏广告的关闭时间
	        SpotManager.getInstance(this).setCloseTime(10000L);
	        
	        // 异步获取广告开关的在线配置
	        AdManager.getInstance(this).asyncGetOnlineConfig("ShowAD", new OnlineConfigListener(this));
	        
		dataManager = new WordDatabase( this );
		rootLayout = (RelativeLayout) findViewById( R.id.welcomeRelativeLayout );
		startButton = (Button) findViewById( R.id.btnStart );
		startButton.setOnClickListener( new StartMainClickListener( this ) );

		WelcomeIdClickListener idClickListener = new WelcomeIdClickListener( this );
		findViewById( R.id.btnSetting ).setOnClickListener( idClickListener );
		findViewById( R.id.btnLevel ).setOnClickListener( idClickListener );
		findViewById( R.id.btnMoney ).setOnClickListener( idClickListener );
		findViewById( R.id.btnMore ).setOnClickListener( idClickListener );

		Message msg = handler.obtainMessage(1);
		handler.sendMessageDelayed(msg, 500);

		// 如果没有设置过级别，显示设置弹窗
		SharedPreferences share = getSharedPreferences( "prefs", MODE_PRIVATE );
		// -1 is returned when the key is absent, so a negative level marks a first run.
		int level = share.getInt( "level", -1 );
		if( level < 0 ) {
			// 模拟单击级别按钮的事件，弹出窗体让用户选择
			handleClick( R.id.btnLevel );
		}
	}

	@Override
	protected void onDestroy() {
    	// 应用退出，插屏广告资源回收
        SpotManager.getInstance(this).unregisterSceenReceiver();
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
