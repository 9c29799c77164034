/*
 * Locates ez-function-config.xml in the WEB-INF directory that holds the loaded class, parses it
 * with the standard DOM parser and serves single text values from it. The directory is worked out
 * once and kept in a static field that every instance shares, but each new instance re-reads and
 * re-parses the file. Each getter returns the text of the first element with one tag name. It
 * returns null, after printing the stack trace, when the document failed to load or the element or
 * its text is missing.
 */
package com.zaltetia.ezbuilder.ezfunction.conf;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ReadConfig {

	private static String path = null;
	private DocumentBuilderFactory dbf = null;
	private DocumentBuilder db = null;
	File configFile = null;
	Document document = null;

	public ReadConfig() {
		if (path == null) {
			String location = this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
			// Keeps the location up to and including WEB-INF/, so /app/WEB-INF/lib/ez.jar gives
			// /app/WEB-INF/, and the config file name is then appended to it.
			path = location.substring(0, location.indexOf("WEB-INF/") + "WEB-INF/".length());
			System.out.println("ezfunction config file path: " + path);
		}
		try {
			dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			db = dbf.newDocumentBuilder();
			configFile = new File(path + "ez-function-config.xml");
			document = db.parse(configFile);
		} catch (Exception e) {
			System.out.println("read " + path + "ez-function-config.xml error.");
			e.printStackTrace();
		}
	}

	public String getDataSourceLocation() {
		String dataSourceLocation = null;
		try {
			NodeList nl = document.getElementsByTagName("datasource-location");
			dataSourceLocation = nl.item(0).getFirstChild().getNodeValue();
		} catch (Exception e) {
			System.out.println("read data-source location error.");
			e.printStackTrace();
		}
		return dataSourceLocation;
	}

	public String getApplicationName() {
		String applicationName = null;
		try {
			NodeList nl = document.getElementsByTagName("application-name");
			applicationName = nl.item(0).getFirstChild().getNodeValue();
		} catch (Exception e) {
			System.out.println("read application name error.");
			e.printStackTrace();
		}
		return applicationName;
	}

	public String getLogLevel() {
		String logLevel = null;
		try {
			NodeList nl = document.getElementsByTagName("log-level");
			logLevel = nl.item(0).getFirstChild().getNodeValue();
		} catch (Exception e) {
			System.out.println("read log level error.");
			e.printStackTrace();
		}
		return logLevel;
	}

	public String getEZSpatialCode() {
		String ezSpatialCode = null;
		try {
			NodeList nl = document.getElementsByTagName("ezspatial-code");
			ezSpatialCode = nl.item(0).getFirstChild().getNodeValue();
		} catch (Exception e) {
			System.out.println("read ezspatial code error.");
			e.printStackTrace();
		}
		return ezSpatialCode;
	}
}
