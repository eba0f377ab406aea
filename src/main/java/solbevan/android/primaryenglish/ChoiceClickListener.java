/*
 * Reads the current word aloud again on each click, by passing ChoiceActivity's currentWord to its
 * speak method; the listener keeps the activity it was built with.
 */
package solbevan.android.primaryenglish;

import android.view.View;

/// <summary>
/// 单词测试的单击事件实现类
/// </summary>
class ChoiceClickListener implements View.OnClickListener {
	/// <summary>
	/// 单词测试的游戏窗体
	/// </summary>
	final ChoiceActivity activity;

	/// <summary>
	/// 初始化单击事件跳转到窗体的对象实例
	/// </summary>
	/// <param name="choiceActivity">
	/// 单词测试的游戏窗体
	/// </param>
	ChoiceClickListener( ChoiceActivity choiceActivity ) {
		activity = choiceActivity;
	}

	@Override
	public void onClick( View v ) {
		// 重复朗读请求
		activity.speak( activity.currentWord );
	}
}
