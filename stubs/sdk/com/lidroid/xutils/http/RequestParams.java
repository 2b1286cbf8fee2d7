// Stand-in for xUtils 2 com.lidroid.xutils.http.RequestParams: body parameters, encoded as a UTF-8 form or, with files, as multipart/form-data.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestParams {

	private final List<String[]> textParams = new ArrayList<String[]>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();
	private final String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");

	public void addBodyParameter(String name, String value) {
		textParams.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		fileParams.add(new Object[] { name, file, mimeType });
	}

	/** The Content-Type header for {@link #toBody()}. */
	public String getContentType() {
		if (fileParams.isEmpty()) {
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}
		return "multipart/form-data; boundary=" + boundary;
	}

	/** The encoded request body. */
	public byte[] toBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (fileParams.isEmpty()) {
			StringBuilder form = new StringBuilder();
			for (String[] param : textParams) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(param[1], "UTF-8"));
			}
			out.write(form.toString().getBytes("UTF-8"));
			return out.toByteArray();
		}
		for (String[] param : textParams) {
			writeAscii(out, "--" + boundary + "\r\n");
			out.write(("Content-Disposition: form-data; name=\"" + param[0] + "\"\r\n").getBytes("UTF-8"));
			writeAscii(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
			out.write(param[1].getBytes("UTF-8"));
			writeAscii(out, "\r\n");
		}
		for (Object[] param : fileParams) {
			File file = (File) param[1];
			writeAscii(out, "--" + boundary + "\r\n");
			out.write(("Content-Disposition: form-data; name=\"" + param[0] + "\"; filename=\""
					+ file.getName() + "\"\r\n").getBytes("UTF-8"));
			writeAscii(out, "Content-Type: " + param[2] + "\r\n\r\n");
			// The whole file is read into memory here, while xUtils streams it as the request is
			// written.
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			writeAscii(out, "\r\n");
		}
		writeAscii(out, "--" + boundary + "--\r\n");
		return out.toByteArray();
	}

	private static void writeAscii(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("US-ASCII"));
	}
}
