/*
 * Static access point to app-wide loggers: init builds one debug logger from app resources, and an
 * error logger is derived from it on first use. Before init runs, every getter returns a shared
 * no-op writer, so log calls are silently dropped. Both real writers are cached in static fields
 * and never rebuilt.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

import app.R;

public class Logger {
	private static LogWriter	errorLogger	= null;
	private static LogWriter	mainLogger	= null;
	private static LogWriter noopLogger = null;

	public static LogWriter init(Context ctx){
		// Only the first call reads resources; later calls return the cached writer, even when
		// given another Context.
		if (mainLogger==null) {
			boolean enabled = false;
			String customTag = null;
			// Any failure while reading the flag leaves logging disabled.
			try {
				enabled = ctx.getResources().getBoolean(R.bool.logging_enabled);
			} catch (Exception ignored) {
			}
			try {
				customTag = ctx.getString(R.string.log_tag);
			} catch (Exception ignored) {
			}
			// If the tag lookup failed, the one-argument constructor keeps BaseLogger's default
			// tag.
			if (customTag==null) {
				mainLogger  = new BaseLogger(enabled) {
					@Override
					public void log(String str) {
						if (isEnabled())
							Log.d(getTag(), str);
					}
				};
			}else{
				mainLogger  = new BaseLogger(enabled,customTag) {
					@Override
					public void log(String str) {
						if (isEnabled())
							Log.d(getTag(), str);
					}
				};
			}
		}
		return mainLogger;
	}

	public static LogWriter getLogger() {
		return mainLogger!=null? mainLogger : getNoopLogger();
	}

	private static LogWriter getNoopLogger() {
		if (noopLogger==null) {
			// Created lazily and shared; its tag is null and every call does nothing.
			noopLogger = new LogWriter(){
				@Override
				public boolean isEnabled() {
					return false;
				}

				@Override
				public String getTag() {
					return null;
				}

				@Override
				public void log(String str) {

				}

				@Override
				public void logUrl(String url, List<NameValuePair> pairs) {

				}

				@Override
				public void logObject(Object str) {

				}
			};
		}
		return noopLogger;
	}

	// Until init() has run, errors go to the no-op logger and no error logger is cached.
	private static LogWriter buildErrorLogger() {
		if (errorLogger==null) {
			if (mainLogger == null) {
				return getNoopLogger();
			}
			// Copies the main logger's flag and tag once, but logs at error level instead of
			// debug.
			errorLogger = new BaseLogger(mainLogger.isEnabled(), mainLogger.getTag()) {
				@Override
				public void log(String str) {
					if (isEnabled()){
						Log.e(getTag(), str);
					}

				}
			};
		}
		return errorLogger;
	}
	public static LogWriter getErrorLogger() {
		return buildErrorLogger();
	}


	public static LogWriter getCurrentLogger() {
		return getLogger();
	}
	public static void logDefault(String text) {
		getCurrentLogger().log(text);
	}
	public static void logError(String e) {
		getErrorLogger().log(e);
	}
	public static void logErrorObject(Object str){
		Logger.logError(String.valueOf(str));
	}

}
