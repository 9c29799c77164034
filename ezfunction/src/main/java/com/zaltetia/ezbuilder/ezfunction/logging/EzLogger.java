/*
 * Hands out log4j loggers whose level comes from a configured level name. The first instance reads
 * that name once into a static field, and each getLogger call reapplies the properties file before
 * setting that level on the named logger.
 */
package com.zaltetia.ezbuilder.ezfunction.logging;

import com.zaltetia.ezbuilder.ezfunction.conf.ReadConfig;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class EzLogger {
	/**
	 * Shared by all instances, so the configuration is read only once.
	 */
	private static String logLevel = null;
	// ===============================================================================
	// Constructors
	// ===============================================================================
	public EzLogger() {
		if (logLevel == null) {
			logLevel = new ReadConfig().getLogLevel();
		}
	}

	// ===============================================================================
	// Public Methods
	// ===============================================================================
	public Logger getLogger(String className) {
		// Without a leading slash, the resource resolves inside this class's package.
		PropertyConfigurator.configure(this.getClass().getResource("ez-function.properties"));
		Logger logger = Logger.getLogger(className);
		// Level.toLevel falls back to DEBUG when the name is null or unrecognized.
		logger.setLevel(Level.toLevel(logLevel));
		return logger;
	}
}
