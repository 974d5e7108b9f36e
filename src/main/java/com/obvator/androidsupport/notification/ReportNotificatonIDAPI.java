/*
 * Sends a push registration ID, the user details and the package name to the report server as one
 * HTTP GET query on a background thread. On the main thread it parses the JSON reply into an error
 * code, message and tags for the listener. Every failure is reported as error code -1 with a null
 * message and null tags.
 */
package com.obvator.androidsupport.notification;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReportNotificatonIDAPI extends AsyncTask<String, String, String> {

	/**
	 * Static and package-visible, so RemoteNotification replaces it before each task is created,
	 * and every instance reads the value current when it runs.
	 */
	static String YC_REPORT_NOTIFICATION_ID_API_URL = "http://push-report.example/reg.ashx";

	IReportNotificationListener _listener;

	private String _userID;
	private String _sessionID;
	private String _notificationID;
	private String _vendor;
	private String _packageName;
	private String _tags;
	private String _server;

	public ReportNotificatonIDAPI(String userID, String sessionID, String packageName,
								  String notificationID, String vendor, String tags, String server) {
		_userID = userID;
		_sessionID = sessionID;
		_server = server;
		_tags = tags;
		_notificationID = notificationID;
		_vendor = vendor;
		_packageName = packageName;
	}

	public void setListener(IReportNotificationListener listener) {
		_listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// this method will be running on background thread so don't update UI
		// from here

		HttpURLConnection connection = null;
		InputStream ins = null;
		InputStreamReader reader = null;
		BufferedReader buffer = null;
		StringBuffer sb = new StringBuffer();

		try {
			// The os parameter is always the literal "2". Values are inserted as given, so a null
			// field becomes the text "null" in the query.
			String urlStr = String.format(
					"%s?q=pbid&uid=%s&sid=%s&cid=%s&os=%s&pg=%s&pushtype=%s&tag=%s&server=%s",
					YC_REPORT_NOTIFICATION_ID_API_URL, _userID, _sessionID, _notificationID, "2",
					_packageName, _vendor, _tags, _server);

			URL url = new URL(urlStr);
			// the query string carries the session id, so only the endpoint is logged
			Log.d("MobileSDK", "Notify RegRequet URL:" + YC_REPORT_NOTIFICATION_ID_API_URL);

			connection = (HttpURLConnection) url.openConnection();

			// Only an HTTP 200 response has its body read, with lines joined without separators.
			// Any other status returns null.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ins = connection.getInputStream();
				reader = new InputStreamReader(ins);
				buffer = new BufferedReader(reader);

				for (String line; (line = buffer.readLine()) != null;) {
					sb.append(line);
				}
			} else {
				return null;
			}

		} catch (Exception ex) {
			// Any exception, including a malformed URL or an I/O error, yields null, which
			// onPostExecute turns into error code -1.
			return null;
		} finally {
			try {
				if (buffer != null)
					buffer.close();
			} catch (Exception ignored) {
			}

			try {
				if (reader != null)
					reader.close();
			} catch (Exception ignored) {
			}

			try {
				if (ins != null)
					ins.close();
			} catch (Exception ignored) {
			}

			try {
				if (connection != null)
					connection.disconnect();
			} catch (Exception ignored) {
			}
		}

		// Reached only after a successful read, because the failure paths have already returned
		// null.
		return sb.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (_listener != null) {
			try {
				// A null result, or a reply that is not a JSON object, makes this throw or fail
				// the cast, and that is caught below.
				JSONObject jsonObj = (JSONObject) new JSONTokener(result).nextValue();
				// A missing "ok" gives -1. For example, {"ok":0,"tags":"x"} calls onResult(0,
				// null, "x").
				int errorCode = jsonObj.isNull("ok") ? -1 : jsonObj.getInt("ok");
				String tags = jsonObj.isNull("tags") ? null : jsonObj.getString("tags");
				String msg = jsonObj.isNull("msg") ? null : jsonObj.getString("msg");

				if (_listener != null)
					_listener.onResult(errorCode, msg, tags);

			} catch (JSONException e) {
				// Parsing and runtime failures take the same path: code -1 with null message and
				// tags.
				if (_listener != null)
					_listener.onResult(-1, null, null);
			} catch (Exception ex) {
				if (_listener != null)
					_listener.onResult(-1, null, null);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// can be used to show initial progress dialog
	}

	@Override
	protected void onProgressUpdate(String... text) {
		super.onProgressUpdate(text);
		// can be used to update the progress dialog you created in
		// onPreExecute()
	}
}
