/*
 * Wraps the app's SQLite word store and its shared preferences. open() must run before any query:
 * it creates the helper, gets a writable database and loads grade and level from preferences into
 * static fields that the level-filtered queries read. Each word keeps right and wrong counts,
 * which recordAnswer updates, and most picks order by errorTimes-rightTimes so the most missed
 * words come first. Scores are kept one row per grade name, level and game type.
 */
package solbevan.android.primaryenglish;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Manages word data */

public class WordDatabase{
	/**
	 * Set by open() and cleared by closeDb(); every query method needs db to be non-null.
	 */
	private DictionaryOpenHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * One ContentValues reused by the insert and update methods; each clears it before filling it.
	 */
	private ContentValues values=null;
	/**
	 * Private "prefs" store holding the grade, level, fast and mute settings.
	 */
	private SharedPreferences prefs;
	private Context context;
	
	static String[] classColumns = {"classCode", "className" };
	static String[] wordColumns = {"_id", "wordCN", "wordEN" };
	/**
	 * buildChoices reads these columns by position 0 to 2, so their order matters.
	 */
	static String[] wordColumnsWithClass = {"wordCN", "wordEN", "classCode" };
	
	/**
	 * Static, so shared by every instance: open() reloads grade and level from preferences,
	 * setGrade and setLevel change them, and lastIndex holds the class position last drawn by
	 * pickRandomClassWords.
	 */
	private static int grade=0, level=6, lastIndex=0;
	
	/**
	 * Only reads preferences; the database is not opened until open() is called.
	 */
	public WordDatabase(Context _context){
		context=_context;	
		prefs = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
	    values = new ContentValues(); 
	}

	/**
	 * Returns min(n, max) distinct random Integers in [0, max), drawing until each new value
	 * appears; e.g. n=5 and max=3 give 0, 1 and 2 in random order, and max 0 gives an empty list.
	 */
	private ArrayList randomDistinct(int n, int max){
		n=n>max?max:n;
		ArrayList result = new ArrayList();
		for (int i=0; i<n;){
			Integer r = (int) (Math.random() * max);
			if(!result.contains(r)){
				result.add(r);
				i++;
			}
		}
		return result;
	}
	
	/** Menu strings */
	private String getMenuTitle(int menuId){
		// Game type codes 1 to 4 map to the classify, link, choice and cloze titles; any other
		// code leaves the empty string.
		String result = "";
		Resources res = context.getResources();
		
		switch(menuId){
			case 1:
				result = res.getString(R.string.menu_classify);
				break;
			case 2:
				result = res.getString(R.string.menu_link);
				break;
			case 3:
				result = res.getString(R.string.menu_choice);
				break;
			case 4:
				result = res.getString(R.string.menu_cloze);
				break;	
		}
		return result;
	}
	
	/**
	 * The grade name read here is what the score methods store in the userName column.
	 */
	private String getCurrentGradeName(){
		return getGradeName(grade);
	}

	/** Score management */
	
	public int getScore(String grade,int level,int type){
		// Looks up the row keyed by grade name, level and game type; with no row the score is 0.
		Cursor c = db.query(
				"Scores", new String[] { "score" }, 
				"userName=? AND level=? AND gameType=?", 
				new String[]{grade,String.valueOf(level),String.valueOf(type)}
				, null, null, null
		    );
		int score=c.moveToFirst()?c.getInt(0):0;
		c.close();
		return score;
	}
	/**
	 * g is used as the level, paired with the current grade's name.
	 */
	public int getGradeScore(int g, int type){
		return getScore(getCurrentGradeName(), g, type);
	}
	
	/**
	 * Score of the given game type for the current grade and level.
	 */
	public int getCurrentScore(int type){
		return getGradeScore(level, type);
	}

	public String getScoreReport(){
		String result="";
		// Columns 1 to 4 are read by position as name, level, game type and score, so this relies
		// on the table's column order.
		Cursor c=db.rawQuery("Select * From Scores",null);
		while(c.moveToNext()){
			result+=c.getString(1)+"\t";
			result+=getLevelName(c.getInt(2))+"\t";
			result+=getMenuTitle(c.getInt(3))+"\t";
			result+=c.getInt(4)+"\t";
			result+="\r\n";
		}
		c.close();
		return result;
	}
	
	public int saveScore(String grade, int level,int type, int score){ //returns 1 if an existing score was updated, 2 if a new one was inserted
		int result=2;
		Cursor c=db.query(
				"Scores", null, "userName=? AND level=? AND gameType=?", 
				new String[]{grade,String.valueOf(level),String.valueOf(type)}
				, null, null, null
		    );
		// values holds only the score at the existence check, so an update writes just the score,
		// while an insert adds the key columns too.
		values.clear();
		values.put("score", score);
		boolean exists=c.moveToFirst();
		// The cursor is only needed to test for a row, so it is closed before writing.
		c.close();
		if(exists){
			db.update(
				"Scores", values, 
				"userName=? AND level=? AND gameType=?", 
				new String[]{grade,String.valueOf(level),String.valueOf(type)}
			    );
			result=1;
		}else{
			values.put("userName", grade);
			values.put("level", level);
			values.put("gameType",type);
			db.insert("Scores", "NA", values);
		}
		return result;
	}
	
	/**
	 * Saves a score under the current grade name and level.
	 */
	public int saveCurrentScore(int type, int score){
		return saveScore(getCurrentGradeName(), level,type, score);
	}
	
	/** Word Item management */
    /** Picks up to n random words among the 2n most missed words of a class;
     falls back to a random class when the class has fewer than three words and some class has three.
    */
	public ArrayList pickRandomWords(int n, int code){
		// The cursor lists the class's words most missed first, so its first 2n rows are the
		// candidates.
		Cursor c = queryWords(code,true);
		final int total=c.getCount();	
		ArrayList r;
		// Classes with fewer than three words fall back to another class while some class has
		// three; otherwise the few words there are are used.
		if(total<3 && hasClassOfThree()){
			c.close();
			r=pickRandomClassWords(n);
		}else{
			// Example: n=4 and total=10 give topN=8, so 4 distinct positions are drawn from 0 to
			// 7; with total=3, topN=3 and n drops to 3, so all three words are returned.
			int topN=total>n*2?n*2:total;
			n=topN<n?topN:n;
			ArrayList indexes = randomDistinct(n,topN);
			r = new ArrayList();
			// Rows are kept in cursor order, not draw order, so the result lists the picked words
			// most missed first.
			while(c.moveToNext()){
				if(indexes.contains(c.getPosition())){
					int _id=c.getInt(c.getColumnIndex("_id"));
					String wordCN=c.getString(c.getColumnIndex("wordCN"));
					String wordEN=c.getString(c.getColumnIndex("wordEN"));
					r.add(new WordItem(this,_id,wordCN,wordEN));
				}  
		    }
			indexes.clear();
			c.close();
		}
		return r;
	}
	
	/**
	 * Builds up to five choices for the word with this id: words whose English or Chinese overlaps
	 * the target's, most missed first, plus the target itself, topped up from its class when fewer
	 * than three remain, then sorted by wordOrder. An unknown id gives an empty list.
	 */
	public ArrayList buildChoices(int _id){
		ArrayList result=new ArrayList();
		int resultSize=5;
		int wrongAnswerCount=3;
		String topN=String.valueOf(resultSize);
		Cursor c = db.query("Words", WordDatabase.wordColumnsWithClass, 
				"_id=? ", 
				new String[]{String.valueOf(_id)}, 
				null, null, null);
		if(c.moveToFirst()){
			String wordCN=c.getString(0), wordEN=c.getString(1);
			final int classCode=c.getInt(2);
			// The trimmed values feed the match patterns and the target item added below.
			wordCN=wordCN.trim();
			wordEN=wordEN.trim();
			// The words go into the SQL below as parameters, in the order of their places.
			ArrayList<String> args=new ArrayList<String>();
			String conditionCN="wordEN like ?";
			args.add("%"+wordEN+"%");
			// For English longer than three letters, words whose English, of three letters or
			// more, lies inside the target also match; e.g. target "classroom" matches "room".
			if(wordEN.length()>3){
				conditionCN+=" OR ? like '%'||" + "wordEN" + "||'%' and length(" + "wordEN" + ")>2";
				args.add(wordEN);
			}
			if(wordCN.contains("；")){
				conditionCN+=
					" OR " + "wordCN" + " like ?";
				// Words whose Chinese contains the target's Chinese match, and for targets of two
				// or more characters so do words whose Chinese lies inside the target's.
				args.add("%"+wordCN+"%");
				if(wordCN.length()>1){
					conditionCN+= " OR ? like '%'||" + "wordCN" + "||'%'";
					args.add(wordCN);
				}
			}else{
				conditionCN+=
						" OR " + "wordCN" + " like ?";
					args.add("%"+wordCN+"%");
					if(wordCN.length()>1){
						conditionCN+= " OR ? like '%'||" + "wordCN" + "||'%'";
						args.add(wordCN);
					}
			}
			// The OR group is parenthesised so the exclusions apply to every alternative; rows
			// whose English or Chinese equals the target's are left out.
			conditionCN="(" + conditionCN + ")" +
					" and " + "wordEN" + "<>? and " + "wordCN" + "<>?";
			// These two arguments bind to the last two placeholders, so they must be added last.
			args.add(wordEN);
			args.add(wordCN);
			// At most five matches, most missed first, ties broken by id.
			Cursor cc=db.query("Words", WordDatabase.wordColumns, 
					conditionCN,
					args.toArray(new String[args.size()]),
				null, null, 
				"errorTimes-rightTimes DESC, _id", topN);
			// The target appears once: if the query returned it nothing more is added; otherwise
			// the first, most missed, match is dropped when the list is full so the target still
			// fits in five.
			boolean containsSelf=false;
			while(cc.moveToNext()){
				final int id=cc.getInt(0);
				if(id==_id)containsSelf=true;
				result.add(new WordItem(this,id,cc.getString(1),cc.getString(2)));
			}
			cc.close();
			if(!containsSelf){
				if(result.size()==resultSize)result.remove(0);
				result.add(new WordItem(this,_id,wordCN,wordEN));
			}
			// With fewer than three entries, same-class words other than the target fill the list
			// up to five; e.g. 2 entries fetch up to 3 more.
			if(result.size()<wrongAnswerCount){
				String topN2=String.valueOf(resultSize-result.size());
				Cursor cc2=db.query("Words", WordDatabase.wordColumns, 
					"_id<>? and classCode=? ", 
					new String[]{_id+"",String.valueOf(classCode)}, 
					null, null, 
					"errorTimes-rightTimes DESC, _id", topN2);
				while(cc2.moveToNext()){
					result.add(
							new WordItem(this,cc2.getInt(0),cc2.getString(1),cc2.getString(2))
					);
				}
				cc2.close();
			}
		}
		c.close();
		Collections.sort(result, wordOrder);
		return result;
	}
	/**
	 * Comparator used to order buildChoices results; it is given a reference to this database.
	 */
	Comparator wordOrder = new WordOrderComparator(this);
	
	/**
	 * Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
	 */
	public long insertWord(int level, int code, String chinese, String english){
		values.clear();
		values.put("classCode", code);
		values.put("wordCN", chinese);
		values.put("wordEN", english);
		values.put("level", level);
		return db. insert("Words", "NA", values); 
	}
	
	public long insertClass(int code, String name) {
		values.clear();
		values.put("className", name);
		values.put("classCode", code);
		return db.insert("Classes", "NA", values);
	}

	/**
	 * Returns a cursor of at most one word up to the current level with English under 13
	 * characters, taken at a random offset 0 to 99 in most-missed-first order. Cloze mode also
	 * drops English with spaces, equals signs, commas, periods or apostrophes, and English of two
	 * characters or fewer.
	 */
	public Cursor getRandomWordCursor(boolean cloze){
		int offSet =(int) (Math.random() * 100);
		Cursor c = null;
		switch(grade){
		default:
			int wordLen=13;
			String q="Select * From Words Where level<=?";
			q+=" and length(wordEN) < "+wordLen;
			if(cloze){
				q+=" and wordEN NOT LIKE '% %' ";//no space
				q+=" and wordEN NOT LIKE '%=%' ";//no equal sign
				q+=" and wordEN NOT LIKE '%,%' ";//no comma
				q+=" and wordEN NOT LIKE '%.%' ";//no period
				q+=" and wordEN NOT LIKE '%''%' ";//no quotation sign(')
				q+=" and length(wordEN) > 2";
			}
			q+=" Order By "+"errorTimes-rightTimes"+" DESC,"+"_id";
			// "limit offset,1" skips offSet rows and takes one; e.g. with 40 matching words an
			// offset of 75 returns nothing and triggers the retry below.
			q+=" limit "+offSet+",1";
			Log.i("getOneWordSQL",q);
			// Only the level is bound; the length limit and offset are written into the SQL text.
			c=db.rawQuery(q,new String[]{""+level});
			// When the offset passes the end of the results, the method tries again with a new
			// offset; when offset 0 finds nothing, no word matches and the empty cursor is returned.
			if(!c.moveToFirst() && offSet>0){
				c.close();
				c=getRandomWordCursor(cloze);
			}
			break;
		}		
		// When a word was found, moveToFirst has already placed the cursor on it.
		return c;
	}
	
	/**
	 * English to Chinese lookup of an exact word.
	 */
	public String lookupChinese(String word){
		return lookupTranslation(word, false);
	}
	
	/**
	 * searchEnglish true means the word is Chinese and English is returned. Every exact match is
	 * returned, each followed by a newline; with none, a Chinese word is matched first, last or in
	 * the middle of a semicolon-separated Chinese list, and an English word is retried as Chinese.
	 */
	public String lookupTranslation(String word, Boolean searchEnglish){
		String q="";
		if(searchEnglish)q=String.format("Select %s From %s Where %s=?",
				"wordEN", "Words", "wordCN"
		 );
		else q=String.format("Select %s From %s Where %s=?",
				"wordCN", "Words", "wordEN"
		);
		Log.i("sql",q);
		Cursor c=db.rawQuery(q,new String[]{word});
		String result = "";
		while(c.moveToNext()){
			result+=c.getString(0)+"\n";
		}
		c.close();
		// result still refers to the initial literal only when nothing was appended, so == detects
		// an empty result here.
		if(result==""){
			//do fuzzy search for Chinese word only 
			if(searchEnglish){
				q=String.format("Select %s From %s Where %s like ? or %s like ? or %s like ?",
						"wordEN", "Words", "wordCN",
						"wordCN", "wordCN"
				);
				Log.i("sql",q);
				c=db.rawQuery(q,new String[]{word+";%", "%;"+word, "%;"+word+";%"});
				while(c.moveToNext()){
					result+=c.getString(0)+"\n";	
				}
				c.close();
			}else{
				result=lookupTranslation(word,true);
			}
		}
		return result;
	}
	/**
	 * Finds other words whose English contains the given text.
	 */
	public String searchSimilar(String word){
		return searchWords(word, false);
	}
	
	/**
	 * Lists rows whose column contains the word without equal to it, as "match, tab, translation"
	 * lines; an English search with no hits is repeated on the Chinese column.
	 */
	public String searchWords(String word, Boolean searchEnglish){
		String q="";
		if(searchEnglish)q=String.format("Select %s, %s From %s Where %s<>? and %s like ?",
				"wordCN", "wordEN", "Words", 
				"wordCN", "wordCN"
		 );
		else q=String.format("Select %s, %s From %s Where %s<>? and %s like ?",
				"wordEN", "wordCN", "Words", 
				"wordEN", "wordEN"
		);
		Log.i("sql",q);
		Cursor c=db.rawQuery(q,new String[]{word, "%"+word+"%"});
		String result = "";
		while(c.moveToNext()){
			result+=c.getString(0)+"\t"+c.getString(1)+"\n";	
		}
		c.close();
		// As in lookupTranslation, == holds only when nothing was appended.
		if(result=="" && !searchEnglish){
			result=searchWords(word,true);
		}
		return result;
	}
	
	/**
	 * Adds one to errorTimes when wrong, else to rightTimes, for this id; their difference drives
	 * the most-missed-first order of the word picks.
	 */
	public void recordAnswer(int wordId, boolean wrong){
		String col=wrong?"errorTimes":"rightTimes";		
		String q=String.format("Update %s Set %s=%s+1 Where %s=%d",
				"Words",
				col,
				col,
				"_id",
				wordId
		);
		Log.i("updateWordError",q);
		db.execSQL(q);
	}
	
	/** Class management */
	public ArrayList pickRandomClassWords(int n){
		// Draws a random position among the classes cursor's rows (up to 100, by classCode) and
		// returns n words of that class through pickRandomWords.
		Cursor c = queryClasses();
		final int total=c.getCount();
		//pick a class different from the previously chosen one
		int i=0;
		// This redraws until it differs from the last class, when there is more than one class.
		do{
			// Example: with 4 classes and lastIndex 2, a draw of 2 is repeated until 0, 1 or 3
			// comes up; with one class the loop exits at once.
			i=(int) (Math.random() * total);
		}while(lastIndex==i && total>1);
		lastIndex=i;
		// With no classes the code stays 0.
		int classCode=0;
		while(c.moveToNext()){
			if(c.getPosition()==i){
				classCode=c.getInt(c.getColumnIndex("classCode"));
			}
		}
		c.close();
		// Returns to pickRandomWords, so this recursion keeps going while the chosen classes have
		// fewer than three words and some class has three.
		return pickRandomWords(n,classCode);
	}
	
	/**
	 * Deletes every row of Words, Scores and Classes; returns the number of class rows removed.
	 */
	public int clearAll(){
		db.delete("Words", null, null);
		db.delete("Scores", null, null);
		return db.delete("Classes", null, null);
	}
	
	/**
	 * Classes ordered by classCode, at most 100 rows; pickRandomClassWords draws positions from
	 * this cursor.
	 */
	public Cursor queryClasses(){
		return db.query("Classes", WordDatabase.classColumns, 
				null, null, null, null, 
				"classCode", "100");
	}
	
	/** Returns the name of a level from 3 to 6, or an empty string */
	public String getLevelName(int levelCode){
		Resources res = context.getResources();
		String[] ls=res.getStringArray(R.array.levels);
		// Level 3 maps to array index 0, so levels 3 to 6 use the first four entries.
		return (levelCode>=3 && levelCode<=6)?ls[levelCode-3]:"";
	}
	public String getCurrentLevelName(){
		return getLevelName(level);
	}
	/** Returns the words of a class ordered by id */
	public Cursor queryWordsByClass(int code){
		return queryWords(code,false);
	}
	/** Returns the words of a class up to the current level, most missed first when mostMissedFirst is set */
	public Cursor queryWords(int code,boolean mostMissedFirst){
		String order=mostMissedFirst?"errorTimes-rightTimes DESC,_id":"_id";
		return db.query("Words", null, 
				"classCode=? And level<=?", 
				new String[]{String.valueOf(code),String.valueOf(level)}, 
				null, null, order);
	}
	
	public Cursor getClozeWordCursor(){
		return getRandomWordCursor(true);
	}
	
	/**
	 * True when Words has any row at all, whatever its level.
	 */
	public boolean hasWords(){
	  boolean r=false;
	  Cursor c=db.rawQuery("SELECT count(*) FROM Words",null);
	  if(c.moveToFirst()){
	     r=c.getInt(0)>0;
	  }
	  c.close();
	  return r;
	}

	/** True when some class has three or more words up to the current level */
	private boolean hasClassOfThree(){
		Cursor c=db.rawQuery("Select classCode From Words Where level<=? Group By classCode Having count(*)>2",
				new String[]{String.valueOf(level)});
		boolean r=c.moveToFirst();
		c.close();
		return r;
	}
	
	public String getGradeName(int g){
		Resources res = context.getResources();
		String[] gs=res.getStringArray(R.array.grades);
		// Grades 0 to 2 index the grades array; any other value gives an empty string.
		return (g>=0 && g<=2)?gs[g]:"";
	}
	
	public void setGrade(int _grade){
		// The static field changes for every instance at once, and commit writes the preference
		// synchronously.
		grade=_grade;
		prefs.edit().putInt("grade",grade).commit();	
	}
	
	public void setLevel(int _level){
		level=_level;
		prefs.edit().putInt("level",level).commit();	
	}
	
	/**
	 * Reads the stored grade, 0 by default; open() loads this value into the static field.
	 */
	public int getGrade(){
		return prefs.getInt("grade",0);
	}
	
	/**
	 * Reads the stored level, 6 by default.
	 */
	public int getLevel(){
		return prefs.getInt("level",6);
	}
	
	public void setFastMode(boolean fastMode){		
		prefs.edit().putBoolean("fast",fastMode).commit();		
	}
	
	public boolean isFastMode(){
		return prefs.getBoolean("fast",false);
	}
	
	public void setMute(boolean muteChecked){
		prefs.edit().putBoolean("mute",muteChecked).commit();
	}
	
	public boolean isMuted(){
		return prefs.getBoolean("mute",false);	
	}
	
	
	/**
	 * Must be called before any query; the helper gets this instance too, and returning this lets
	 * opening be chained after construction.
	 */
	public WordDatabase open() {
		dbHelper=new DictionaryOpenHelper(this, context);
		db=dbHelper.getWritableDatabase();
		// Static grade and level are refreshed from preferences here, so values saved by any
		// instance take effect on open.
		grade=getGrade();
		level=getLevel();
		return this;
	}
	
	/**
	 * Closes the database if open and drops the helper; queries need open() again afterwards.
	 */
	public void closeDb(){	
		if(db!=null){
			if(db.isOpen()){
			   db.close();
			   db=null;
			}
		}
		if(dbHelper!=null){
			dbHelper=null;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// closeDb also runs if the garbage collector finalizes this object.
		closeDb();
		super.finalize();
	}

}
