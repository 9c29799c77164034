/*
 * Gives the integration tests two ways into a server already running on localhost. execute runs
 * SQL over H2's TCP port against the in-memory ezfunction database, and get calls a servlet and
 * parses its XML reply. Rows inserted here are seen by the servlets because both reach the same
 * database.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Loads rows into the running server's database and calls its servlets.
 */
public abstract class ServletTestSupport {

	static final String DB_URL = "jdbc:h2:tcp://localhost:9092/mem:ezfunction";

	static void execute(String... sql) throws Exception {
		Connection conn = DriverManager.getConnection(DB_URL);
		try {
			Statement st = conn.createStatement();
			for (int i = 0; i < sql.length; i++) {
				st.execute(sql[i]);
			}
		} finally {
			conn.close();
		}
	}

	/** Calls /ezfunction/servlet with the name, value pairs as its parameters. */
	static Element get(String servlet, String... params) throws Exception {
		StringBuffer url = new StringBuffer("http://localhost:8080/ezfunction/").append(servlet);
		for (int i = 0; i < params.length; i += 2) {
			// Values are URL-encoded as UTF-8 so that &, quotes and Chinese text arrive intact.
			// Names are appended as given, and params must come in name, value pairs.
			url.append(i == 0 ? "?" : "&").append(params[i]).append("=")
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		InputStream in = new URL(url.toString()).openStream();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			return doc.getDocumentElement();
		} finally {
			in.close();
		}
	}

	static Element child(Element parent, String tagName, int index) {
		// Searches all descendants, not only direct children, and returns null when the index is
		// out of range.
		return (Element) parent.getElementsByTagName(tagName).item(index);
	}
}
