// Stand-in for Apache HttpCore's org.apache.http.params.BasicHttpParams: the HttpParams interface of android-all kept in a map.
package org.apache.http.params;

import java.util.HashMap;
import java.util.Map;

public class BasicHttpParams implements HttpParams {

	private final Map<String, Object> parameters = new HashMap<String, Object>();

	@Override
	public synchronized Object getParameter(String name) {
		return parameters.get(name);
	}

	@Override
	public synchronized HttpParams setParameter(String name, Object value) {
		if (value == null) {
			parameters.remove(name);
		} else {
			parameters.put(name, value);
		}
		return this;
	}

	@Override
	public synchronized HttpParams copy() {
		BasicHttpParams clone = new BasicHttpParams();
		clone.parameters.putAll(parameters);
		return clone;
	}

	@Override
	public synchronized boolean removeParameter(String name) {
		return parameters.remove(name) != null;
	}

	@Override
	public long getLongParameter(String name, long defaultValue) {
		Object value = getParameter(name);
		return value instanceof Number ? ((Number) value).longValue() : defaultValue;
	}

	@Override
	public HttpParams setLongParameter(String name, long value) {
		return setParameter(name, Long.valueOf(value));
	}

	@Override
	public int getIntParameter(String name, int defaultValue) {
		Object value = getParameter(name);
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	@Override
	public HttpParams setIntParameter(String name, int value) {
		return setParameter(name, Integer.valueOf(value));
	}

	@Override
	public double getDoubleParameter(String name, double defaultValue) {
		Object value = getParameter(name);
		return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
	}

	@Override
	public HttpParams setDoubleParameter(String name, double value) {
		return setParameter(name, Double.valueOf(value));
	}

	@Override
	public boolean getBooleanParameter(String name, boolean defaultValue) {
		Object value = getParameter(name);
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
	}

	@Override
	public HttpParams setBooleanParameter(String name, boolean value) {
		return setParameter(name, Boolean.valueOf(value));
	}

	@Override
	public boolean isParameterTrue(String name) {
		return getBooleanParameter(name, false);
	}

	@Override
	public boolean isParameterFalse(String name) {
		return !getBooleanParameter(name, true);
	}
}
