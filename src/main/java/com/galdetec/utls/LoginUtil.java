/*
 * Sends one fixed login request off the UI thread and only logs the reply. LoginStar starts an
 * AsyncTask whose background step runs httpData, a blocking request with a form body, and
 * onPostExecute then writes the response text to the log.
 */
package com.galdetec.utls;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * 登陆
 */
public class LoginUtil {
	private Context context = null;

	public LoginUtil(Context context) {
		this.context = context;
	}

	public void LoginStar() {
		// A new AsyncTask is created on each call, because an AsyncTask instance can be executed
		// only once.
		new AsyCT().execute();
	}

	/**
	 * AsyncTask 线程
	 */
	private class AsyCT extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String data = httpData();
			return data;
		}

		// 这个是执行完了耗时task之后就去更新ui
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// result is never null here, because httpData returns an empty string on any failure.
			Log.e("result:: ", result + "  ---");
		}
	}

	/**
	 * 网络请求
	 * 
	 * @return
	 */
	private String httpData() {
		String result = "";
		try {
			String mUrl = "http://crm.example/API/user/userLogin.do".trim();
			URL url = new URL(mUrl);

			URLConnection connection = url.openConnection();
			connection.setReadTimeout(3000);// 设置读取超时为3秒
			connection.setConnectTimeout(3000);// 设置连接网络超时为3秒
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			// Enabling output lets the body be written and, for HTTP, turns the request into a
			// POST.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);

			// 写入相对服务要提交的数据
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "utf-8");
			try {
				// 提交的数据
				String postString = "data={'iosToken':'000000','password':'000000','mobile':'10000000000'}"
						.toString();
				out.write(postString);
				out.flush();
			} finally {
				// Closing the writer before getInputStream ensures the whole body is sent before
				// the response is read.
				out.close();
			}

			String sTotalString = "";
			InputStream l_urlStream;

			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			try {
				String sCurrentLine = "";
				while ((sCurrentLine = l_reader.readLine()) != null) {
					// readLine strips line breaks, so a multi-line reply is joined into one line.
					sTotalString += sCurrentLine;
				}
			} finally {
				l_reader.close();
			}
			// result is set only after the full read, so an exception anywhere leaves it as the
			// empty string rather than partial text.
			result = sTotalString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
