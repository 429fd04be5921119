/*
 * Tagged, switchable logger that writes strings, objects, and URLs with query pairs.
 */
package app.log;

import java.util.List;

import org.apache.http.NameValuePair;

public interface LogWriter {
	boolean isEnabled();
	String getTag();
	void log(String str);
	void logUrl(String url, List<NameValuePair> pairs);
	void logObject(Object str);
}
