package mobile.agent;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Usage statistics. A screen's resume starts a session and its pause ends it; the session is sent
 * as an "act" record, Base64-encoded, in an HTTP POST to the address in the string resource
 * "agent_url". A record that cannot be sent is stored, and the next session's PendingSender sends
 * the stored records.
 */
public final class MobileAgent {

	/** 1 sends stored records at once, 2 waits sendDelay milliseconds first. */
	static int sendMode = 1;
	static long sendDelay = 10000L;

	private static final String PREFS = "mobile.agent";
	private static final String RECORDS = "records";
	/** Set when a post fails, so the rest of that session stores its records instead of sending. */
	private static volatile boolean postFailed = false;

	private MobileAgent() {
	}

	public static void onResume(Context context) {
		new UsageRecorder(context, 6).start();
	}

	public static void onPause(Context context) {
		new UsageRecorder(context, 8).start();
	}

	static void startSession(Context context) {
		prefs(context).edit().putLong("start:" + context.getClass().getName(),
				System.currentTimeMillis()).commit();
		postFailed = false;
		new Thread(new PendingSender(context)).start();
	}

	static void endSession(Context context) {
		String screen = context.getClass().getName();
		long start = prefs(context).getLong("start:" + screen, 0L);
		long end = System.currentTimeMillis();
		recordAction(context, screen + "|" + start + "|" + end + "|" + (end - start));
	}

	static boolean recordAction(Context context, String record) {
		return send(context, "act", record);
	}

	static boolean recordEvent(Context context, String name, String value) {
		return send(context, "evn", value == null ? name : name + "|" + value);
	}

	static boolean recordError(Context context, String message) {
		return send(context, "err", String.valueOf(message));
	}

	/** Posts the record, or stores it when it cannot be sent; a stored record keeps its prefix. */
	private static boolean send(Context context, String kind, String record) {
		if (!record.startsWith(kind))
			record = kind + "|" + record;
		boolean sent = canUpload(context, 1) && post(context, record);
		if (!sent)
			store(context, record);
		postFailed |= !sent;
		return sent;
	}

	private static boolean post(Context context, String record) {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setRedirectHandler(new LocationRedirectHandler());
		try {
			int id = context.getResources().getIdentifier("agent_url", "string",
					context.getPackageName());
			HttpPost request = new HttpPost(context.getString(id));
			request.setEntity(new StringEntity(new Base64Encoder().encode(record.getBytes("UTF-8"))));
			return client.execute(request).getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		} catch (Exception e) {
			return false;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	private static synchronized void store(Context context, String record) {
		String records = prefs(context).getString(RECORDS, "");
		prefs(context).edit().putString(RECORDS, records + record + "\n").commit();
	}

	/**
	 * Takes the oldest stored record out of the store; "" when none is left, or once a post has
	 * failed in this session, so that the records not yet sent stay stored.
	 */
	static synchronized String nextRecord(Context context) {
		String records = prefs(context).getString(RECORDS, "");
		int end = records.indexOf('\n');
		if (postFailed || end < 0)
			return "";
		prefs(context).edit().putString(RECORDS, records.substring(end + 1)).commit();
		return records.substring(0, end);
	}

	static synchronized void clearRecords(Context context) {
		prefs(context).edit().remove(RECORDS).commit();
	}

	/**
	 * True when the app holds the INTERNET and ACCESS_NETWORK_STATE permissions, a network is
	 * connected and no post has failed since the session started; every record kind (1, action)
	 * gets the same answer.
	 */
	static boolean canUpload(Context context, int kind) {
		if (postFailed || !PermissionUtil.hasPermission(context, Manifest.permission.INTERNET)
				|| !PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE))
			return false;
		ConnectivityManager manager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
