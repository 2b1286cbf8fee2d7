// Backend replacement: reads a POST body (application/x-www-form-urlencoded or multipart/form-data) into text fields and file parts.
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class Form {

	final Map<String, String> text = new LinkedHashMap<String, String>();
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	static Form parse(String contentType, byte[] body) throws UnsupportedEncodingException {
		Form form = new Form();
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (type.startsWith("multipart/form-data")) {
			String boundary = param(contentType, "boundary");
			if (boundary != null) {
				form.multipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
			}
		} else {
			form.urlencoded(new String(body, StandardCharsets.UTF_8));
		}
		return form;
	}

	private void urlencoded(String body) throws UnsupportedEncodingException {
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			text.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** Parts lie between "--boundary" lines; each has headers, an empty line, then its content. */
	private void multipart(byte[] body, byte[] delimiter) {
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int end = next;
			// the line break before the delimiter belongs to the delimiter
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			part(Arrays.copyOfRange(body, start, Math.max(start, end)));
			pos = next;
		}
	}

	private void part(byte[] part) {
		int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		int skip = 4;
		if (split < 0) {
			split = indexOf(part, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			skip = 2;
		}
		if (split < 0) {
			return;
		}
		String headers = new String(part, 0, split, StandardCharsets.UTF_8);
		byte[] content = Arrays.copyOfRange(part, split + skip, part.length);
		String name = null;
		String filename = null;
		for (String line : headers.split("\r?\n")) {
			if (line.toLowerCase().startsWith("content-disposition:")) {
				name = param(line, "name");
				filename = param(line, "filename");
			}
		}
		if (name == null) {
			return;
		}
		if (filename != null) {
			files.put(name, content);
		} else {
			text.put(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	/** Value of `key=value` or `key="value"` inside a header line (the key must stand alone, so "name" does not match "filename"). */
	private static String param(String header, String key) {
		for (String item : header.split(";")) {
			String s = item.trim();
			int eq = s.indexOf('=');
			if (eq > 0 && s.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String value = s.substring(eq + 1).trim();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
