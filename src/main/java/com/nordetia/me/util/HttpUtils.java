/*
 * Sends one form-encoded request with HttpURLConnection and reads the whole reply as a UTF-8
 * string; failures come back as CodedException, either with the status and error body or wrapping
 * the IOException.
 */
package com.nordetia.me.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {

	/**
	 * Sends params form-encoded as UTF-8 and returns the body; any answer but 200 throws a
	 * CodedException whose message is the body.
	 */
	public static String request(String url, String method, StringPairList params) throws CodedException {
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are joined as key=value with & between them; an empty list sends an empty
			// body.
			for (int i = 0; i < params.size(); i++) {
				if (i > 0)
					form.append('&');
				form.append(URLEncoder.encode(params.keyAt(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(params.valueAt(i), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// On an error status the body comes from the error stream, which may be null; read
			// then returns an empty string.
			String body = read(status == 200 ? conn.getInputStream() : conn.getErrorStream());
			if (status != 200)
				throw new CodedException(body, status);
			return body;
		} catch (IOException e) {
			throw new CodedException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;)
				bytes.write(buf, 0, n);
			in.close();
		}
		return bytes.toString("UTF-8");
	}
}
