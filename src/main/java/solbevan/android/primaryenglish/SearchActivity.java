/*
 * Looks up an English word typed into an AutoCompleteTextView and shows its Chinese meaning and
 * related words. Both the editor action listener and the search button lead to searchWord, which
 * reads the input and passes it to lookupWord. The database is opened before each lookup and
 * closed after it.
 */
package solbevan.android.primaryenglish;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

///<summary>
/// 查询单词
///</summary>
public class SearchActivity extends Activity {
	/// <summary>
	/// 输入要查询的单词
	/// </summary>
	private AutoCompleteTextView wordInput = null;
	/// <summary>
	/// 显示单词中文解释的文本视图
	/// </summary>
	private TextView meaningView = null;
	/// <summary>
	/// 显示有相关联的单词
	/// </summary>
	private TextView relatedView = null;
	/// <summary>
	/// 单词辞典数据库管理类
	/// </summary>
	private WordDatabase dataManager = null;
	
	/// <summary>
	/// 查询输入的单词的含义
	/// </summary>
	final void searchWord()
	{
		// 用户输入的欲查询的单词
	    String word = wordInput.getText().toString();
	    lookupWord( word );
	}
	
	/// <summary>
	/// 查询指定单词的含义
	/// </summary>
	/// <param name="word">输入的单词</param>
	private void lookupWord( String word )
	{
		// 从数据库查询的中文解释
		dataManager.open();
	    String meaning = dataManager.lookupChinese(word);
	    // 空串改为输出未查到
	    if(meaning == "") {
	    	meaning = getString( R.string.found_not );
	    }
	    meaningView.setText(meaning);
	    
	    // 查询相关联的单词
	    String related = dataManager.searchSimilar(word);
	    // Related words are shown whatever the meaning lookup returned, and closeDb runs only
	    // after both queries.
	    relatedView.setText(related);
	    
	    dataManager.closeDb();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_search );
		
		dataManager = new WordDatabase( this );
		
		meaningView = (TextView) findViewById( R.id.tvMeaning );
		relatedView = (TextView) findViewById(R.id.tvRelated);
		
		wordInput = (AutoCompleteTextView) findViewById( R.id.actvWord );
		wordInput.setOnEditorActionListener( new SearchEditorActionListener( this ) );
		
		findViewById( R.id.btnSearch )
				.setOnClickListener( new SearchClickListener( this ) );
	}

}
