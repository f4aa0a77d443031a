package com.garlaren.android.restclient;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to one URL. After execute, getResponse holds the reply's body and getErrorMessage
 * the reply's HTTP status message; both stay null when no reply could be had.
 */
public class RestClient {
	private final String url;
	private String response;
	private String message;

	public RestClient(String url) {
		this.url = url;
	}

	public String getResponse() {
		return response;
	}

	public String getErrorMessage() {
		return message;
	}

	public void execute(RequestMethod method) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method.name());
			int code = connection.getResponseCode();
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			response = in == null ? "" : read(in);
			message = connection.getResponseMessage();
		} catch (IOException e) {
			Log.e("RestClient", "No reply from " + url, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
