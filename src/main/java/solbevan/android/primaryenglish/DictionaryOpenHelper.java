/*
 * Creates and versions the SQLite store named MyDictionary. On first open, onCreate builds four
 * tables: Classes (class codes with names), Words (words linked by classCode, with a level and
 * right and wrong counters), Scores (per-user game scores) and Users. A higher DATABASE_VERSION
 * makes onUpgrade drop only Classes and Words before calling onCreate again, so Scores and Users
 * keep their rows, and IF NOT EXISTS skips recreating them.
 */
package solbevan.android.primaryenglish;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DictionaryOpenHelper extends SQLiteOpenHelper{
	
	private static final String DATABASE_NAME = "MyDictionary";
	/**
	 * Any increase here triggers onUpgrade on the next open of an existing database.
	 */
	private static final int DATABASE_VERSION = 1;
	final WordDatabase dictionary;
	
	public DictionaryOpenHelper(WordDatabase database, Context context) {
        
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
        dictionary = database;
    }
	
    @Override
    public void onCreate(SQLiteDatabase db) {
		String createClasses = "create table IF NOT EXISTS Classes("
			+ "_id integer primary key autoincrement, "
			+ "classCode integer not null, "
			+ "className text not null); ";
		
		String createWords = "create table IF NOT EXISTS Words("
			+ "_id integer primary key autoincrement, "
			+ "classCode integer not null, "
			+ "wordCN text not null, "
			+ "wordEN text not null, "
			+ "level int not null default 0, "
			+ "rightTimes int not null default 0, "
			+ "errorTimes int not null default 0); ";

		String createScores = "create table IF NOT EXISTS Scores("
			+ "_id integer primary key autoincrement, "
			+ "userName text not null, "
			+ "level int not null, "
			+ "gameType int not null, "
			+ "score int not null); ";

		String createUsers = "create table IF NOT EXISTS Users("
			+ "_id integer primary key autoincrement, "
			+ "userName text not null, "
			+ "passWord text not null); ";

		// Each table is created by its own call because execSQL runs a single statement.
		db.execSQL(createClasses);
		db.execSQL(createWords);
		db.execSQL(createScores);
		db.execSQL(createUsers);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS 'Classes'");
        db.execSQL("DROP TABLE IF EXISTS 'Words'");
        onCreate(db);
    }
    
}
