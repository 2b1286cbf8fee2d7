// Stand-in for Apache HttpClient's org.apache.http.client.HttpClient (android-all lacks it): only getParams(), as reached through xUtils HttpUtils.getHttpClient().
package org.apache.http.client;

import org.apache.http.params.HttpParams;

public interface HttpClient {

	HttpParams getParams();
}
