/*
 * Routes SDK log messages from a java.util.logging Logger to Android logcat under a single tag. A
 * static block sets up the logger once: it cuts off parent handlers, lets every level through the
 * logger, and attaches one LogcatHandler that itself drops records below FINE. The logError,
 * logWarning and logInfo overloads map to SEVERE, WARNING and CONFIG. In the handler's table these
 * become logcat ERROR, WARN and DEBUG, so info messages appear at debug priority.
 */
package p.haeg.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class MibeFenLogger {

	public static final Logger logger;
	public static final LogcatHandler logHandler = new LogcatHandler();

	static {
		logger = Logger.getLogger("com.mibefen.sdk");
		// Keeps records from also reaching handlers on parent loggers, so each message is printed
		// only by logHandler.
		logger.setUseParentHandlers(false);
		logger.setLevel(Level.ALL);
		logHandler.setLevel(Level.FINE);
		final LogManager logManager = LogManager.getLogManager();
		logManager.addLogger(logger);
		addHandlerOnce(logger, logHandler);
	}

	public static void reportWarningFlag(String warning, boolean condition) {
	}

	public static void reportSevereFlag(String severe, boolean condition) {
	}

	public static void logError(final String logMsg) {
		logError(logMsg, null);
	}

	public static void logWarning(final String logMsg) {
		logWarning(logMsg, null);
	}

	public static void logError(final String logMsg, final Throwable throwable) {
		logger.log(Level.SEVERE, logMsg, throwable);
	}

	public static void logWarning(final String logMsg, final Throwable throwable) {
		logger.log(Level.WARNING, logMsg, throwable);
	}

	public static void logInfo(final String logMsg) {
		logInfo(logMsg, null);
	}

	public static void logInfo(final String logMsg, final Throwable throwable) {
		logger.log(Level.CONFIG, logMsg, throwable);
	}

	/**
	 * The boolean overloads log only when the flag is true; false drops the message without
	 * touching the logger.
	 */
	public static void logInfo(final String logMsg, final boolean log) {
		if (log) logInfo(logMsg);
	}

	public static void logError(final String logMsg, final boolean log) {
		if (log) logError(logMsg);
	}

	public static void reportFlag(String message, boolean condition) {
	}

	public static void reportException(Exception exception) {
	}

	public static void reportThrowable(Throwable throwable) {
	}

	public static final class LogcatHandler extends Handler {
		/**
		 * Maps the seven standard levels to logcat priorities; a level missing from the map falls
		 * back to VERBOSE in publish.
		 */
		public static final WeakHashMap<Level, Integer> levelPriorities = new WeakHashMap<>(7);

		static {
			levelPriorities.put(Level.FINEST, android.util.Log.VERBOSE);
			levelPriorities.put(Level.FINER, android.util.Log.VERBOSE);
			levelPriorities.put(Level.FINE, android.util.Log.VERBOSE);
			levelPriorities.put(Level.CONFIG, android.util.Log.DEBUG);
			levelPriorities.put(Level.INFO, android.util.Log.INFO);
			levelPriorities.put(Level.WARNING, android.util.Log.WARN);
			levelPriorities.put(Level.SEVERE, android.util.Log.ERROR);
		}

		public LogcatHandler() {
		}

		@Override
		public void publish(@NonNull LogRecord record) {
			// isLoggable applies the handler's FINE level, so FINER and FINEST records stop here
			// even though the logger lets them pass.
			if (isLoggable(record)) {
				int priority = levelPriorities.containsKey(record.getLevel())
					? levelPriorities.get(record.getLevel())
					: android.util.Log.VERBOSE;

				// The raw message is used without formatting its parameters, and it always ends
				// with a newline before any stack trace.
				StringBuilder logMessage = new StringBuilder()
					.append(record.getMessage()).append("\n");

				final Throwable throwable = record.getThrown();
				if (throwable != null) {
					logMessage.append(android.util.Log.getStackTraceString(throwable));
				}

				android.util.Log.println(priority, "[MibeFenSDK]", logMessage.toString());
			}
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	}

	/**
	 * Compares handlers with equals, so running the setup again does not attach logHandler a
	 * second time.
	 */
	public static void addHandlerOnce(@NonNull Logger logger, @NonNull Handler handler) {
		for (Handler h : logger.getHandlers()) {
			if (h.equals(handler)) return;
		}
		logger.addHandler(handler);
	}

}
