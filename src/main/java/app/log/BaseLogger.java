/*
 * Base for log writers that keeps the enabled flag and tag, and turns objects, or URLs plus query
 * pairs, into strings that it passes to the subclass's log method.
 */
package app.log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

abstract class BaseLogger implements LogWriter {
	private boolean enabled = false;
	private String	tag		= "shush";

	protected BaseLogger(boolean enabled, String tag) {
		this.enabled = enabled;
		if (tag != null) {
			this.tag = tag;
		}
	}
	protected BaseLogger(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void logObject(Object object){
		log(String.valueOf(object));
	}
	@Override
	public void logUrl(String url, List<NameValuePair> pairs) {
		if (pairs!=null) {
			if (!url.endsWith("?")) {
				url += '?';
			}
			url += URLEncodedUtils.format(pairs, "utf-8");
		}
		log(url);
	}
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	@Override
	public String getTag() {
		return tag;
	}

}
