package battery.saver.charger.fragments.quiz;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import battery.saver.charger.R;

import com.telveza.ads.tracking.ModernTracker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LastFragment extends QuizBaseFragment {
	private EditText messageEdit;

	private static final String SERVER_ADDRESS_PROD = "feedback.example";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		View view = inflater.inflate(R.layout.quiz_last_fragment, null);
		messageEdit = (EditText) view.findViewById(R.id.message);
		messageEdit.requestFocus();
		InputMethodManager im = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		ModernTracker.getInstance(getActivity()).sendEvent("QUIZ_SHOW_STEP5",
				this.getAnalyticsParams());
		return view;
	}

	public boolean sendEvents() {
		if (TextUtils.isEmpty(messageEdit.getText().toString())) {
			Toast.makeText(getActivity(), R.string.message_is_empty,
					Toast.LENGTH_LONG).show();
			return false;
		}
		ModernTracker.getInstance(getActivity()).sendEvent("QUIZ_FINISH_STEP5",
				this.getAnalyticsParams());
		new SendTask().execute();
		return true;
	}

	private class SendTask extends AsyncTask<Void, Void, Void> {
		private String email = "";
		private String message;
		private boolean isSended = false;

		private SendTask() {

			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			AccountManager accountManager = AccountManager
					.get(getActivity());
			Account[] accounts = accountManager.getAccounts();

			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					email = account.name;
				}
			}
			message = messageEdit.getText().toString();

		}

		@Override
		protected Void doInBackground(Void... params) {
			isSended = sendMessage(email, "Suggestion from quiz", message);
			return null;
		}

		public boolean sendMessage(String email, String name, String message) {
			boolean send = false;
			String deviceID = getAndroidId(getActivity());
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();

			parameters.put("udid", deviceID);
			parameters.put("email", email);
			parameters.put("name", name);
			parameters.put("os", "Android");
			parameters.put("message", message);

			try {
				String response = sendRequest(SERVER_ADDRESS_PROD,
						parameters, "post");
				if (!TextUtils.isEmpty(response)) {
					send = true;
				}
				return send;
			} catch (Exception e) {
			}
			return send;
		}

		private String sendRequest(String server,
				Map<String, Object> parameters, String method) throws Exception {
			String urlParameters = "";
			String serverAddress = System.getProperty("battery.saver.api.base", "http://" + server) + "/imp-server/mailkit";
			if (parameters != null) {
				if (method.toLowerCase().equals("post")) {
					for (Map.Entry<String, Object> parameter : parameters
							.entrySet()) {
						if (urlParameters.length() != 0) {
							urlParameters += "&";
						}
						urlParameters += URLEncoder.encode(parameter.getKey(),
								"UTF-8");
						urlParameters += "=";
						urlParameters += URLEncoder.encode(
								String.valueOf(parameter.getValue()), "UTF-8");
					}
				}

				if (method.toLowerCase().equals("get")) {
					if (!parameters.isEmpty()) {
						for (Map.Entry<String, Object> parameter : parameters
								.entrySet()) {
							if (urlParameters.length() != 0) {
								urlParameters += "&";
							}
							urlParameters += URLEncoder.encode(parameter
									.getKey(), "UTF-8");
							urlParameters += "=";
							urlParameters += URLEncoder.encode(
									String.valueOf(parameter.getValue()),
									"UTF-8");
						}
					}
					if (urlParameters.length() != 0) {
						serverAddress += "?";
						serverAddress += urlParameters;
					}
				}
			}

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			// Create http client object to send request to server
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = null;
			// Server response
			StringBuilder result = new StringBuilder();
			String line = "";

			if (method.toLowerCase().equals("post")) {
				HttpPost postRequest = new HttpPost(serverAddress);
				postRequest.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
				postRequest.setHeader("Accept", "application/json");
				StringEntity input = new StringEntity(urlParameters, "UTF-8");
				input.setContentType("application/json");
				postRequest.setEntity(input);

				response = httpClient.execute(postRequest);
			} else if (method.toLowerCase().equals("get")) {
				HttpGet getRequest = new HttpGet(serverAddress);
				response = httpClient.execute(getRequest);
			}

			// Read the response
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()), 65728);

			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			return result.toString();
		}

		public String getAndroidId(Context con) {
			String result = null;
			Cursor cursor = null;
			try {
				cursor = con
						.getContentResolver()
						.query(
								Uri.parse("content://com.google.android.gsf.gservices"),
								null,
								null,
								new String[] { android.provider.Settings.System.ANDROID_ID },
								null);
				if (cursor.moveToFirst()) {
					if (cursor.getColumnCount() >= 2) {
						result = Long.toHexString(
								Long.parseLong(cursor.getString(1)))
								.toUpperCase();
					}
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

}
