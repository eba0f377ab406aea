/*
 * Fills the word database from two bundled tab-separated resources on a background thread, shows a
 * horizontal progress dialog, and broadcasts the outcome. The constructor opens the database and
 * checks it for words, and it shows the dialog only when the database is empty. doInBackground,
 * onProgressUpdate and onPostExecute receive raw Objects and forward them through casts to typed
 * helpers. The broadcast uses action demo.intent.action.PE_DB_LOADED, and its Loaded extra is 0
 * when words already existed, 1 after a full load and -1 when reading failed.
 */
package solbevan.android.primaryenglish;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class LoadDictionaryTask extends AsyncTask {
	Context context = null;
	ProgressDialog progressDialog;
	WordDatabase dictionary;
	boolean databaseReady = false;
	
	public LoadDictionaryTask(Context context) {
		super();
		this.context = context;
		progressDialog = new ProgressDialog(this.context, 0);
		progressDialog.setTitle(R.string.loading_database);
		progressDialog.setCancelable(false);
		// Progress below counts inserted words against this maximum.
		progressDialog.setMax(1678);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dictionary = new WordDatabase(this.context);
		dictionary.open();
		// This check decides the whole run: when it is true, loadDictionary skips loading and
		// returns 0.
		databaseReady = dictionary.hasWords();
		if(!databaseReady)
			progressDialog.show();
	}

	private Integer loadDictionary(){
		Integer result = 0;
		if(databaseReady) {
			result = 0;
			dictionary.closeDb();
		} else {
			dictionary.clearAll();
			InputStream raw = context.getResources().openRawResource(R.raw.classes);
			try {
				// Both resources are decoded as GB2312, so their bytes must be in that encoding or
				// the text comes out garbled.
				final BufferedReader buffer = new BufferedReader(new InputStreamReader(raw, "GB2312"));
				String line;
				while((line = buffer.readLine()) != null) {
					String[] vals = line.split("\t");
					// A line with no tab, such as a blank one, is skipped; a code that is not a
					// number throws NumberFormatException, which is not caught here.
					if(vals.length > 1)
						dictionary.insertClass(Integer.parseInt(vals[0]), vals[1]);
				}
				raw.close();
				buffer.close();
				raw = context.getResources().openRawResource(R.raw.words);
				BufferedReader wordFinderBuffer = new BufferedReader(new InputStreamReader(raw, "GB2312"));
				int currentProgress = 0;
				while((line = wordFinderBuffer.readLine()) != null) {
					String[] vals = line.split("\t");
					if(vals.length > 3) {
						// Field order is class code, Chinese, English, level; the level is
						// passed first.
						dictionary.insertWord(Integer.parseInt(vals[3]), Integer.parseInt(vals[0]), vals[1], vals[2]);
						currentProgress++;
						// 传 Integer[]，onProgressUpdate 中按 Integer[] 转换
						publishProgress(new Integer[]{currentProgress});
					}
				}
				raw.close();
				wordFinderBuffer.close();
				// Returns 1 only when both files are read to the end. An IOException skips the
				// remaining close calls, and the code falls through to -1.
				return 1;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			result = -1;
		}
		return result;
    }	
	
	protected Integer loadInBackground(String... params) {
		return loadDictionary();
	}

	protected void finishLoading(Integer result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		dictionary.closeDb();
		Intent i = new Intent();
		// Receivers read the outcome code from the Loaded extra.
		i.putExtra("Loaded", result);
		i.setAction("demo.intent.action.PE_DB_LOADED");
		context.sendBroadcast(i);
	}

	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
		progressDialog.setProgress(values[0]);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishLoading((Integer) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((Integer[]) values);
	}
}
