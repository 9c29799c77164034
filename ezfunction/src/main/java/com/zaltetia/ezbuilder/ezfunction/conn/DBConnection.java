/*
 * Obtains a JDBC connection from a DataSource found through JNDI, using the name held in the
 * datasource-location element of the config file. Each call builds a new ReadConfig, so the file
 * is parsed on every call. Lookup and connection failures reach the caller as exceptions, and the
 * caller owns the returned connection and must close it.
 */
package com.zaltetia.ezbuilder.ezfunction.conn;

import com.zaltetia.ezbuilder.ezfunction.conf.ReadConfig;
import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class DBConnection {

	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");

	public static Connection getConnection() throws Exception {
		Context ctx = null;
		DataSource ds = null;
		Connection conn = null;
		ctx = new InitialContext();
		if (ctx == null) {
			logger.error("Context is null.");
			throw new Exception("Context is null.");
		}
		ds = (DataSource) ctx.lookup(new ReadConfig().getDataSourceLocation());
		if (ds == null) {
			logger.error("DataSource is null.");
			throw new Exception("DataSource is null.");
		}
		conn = ds.getConnection();
		if (conn.isClosed()) {
			logger.error("Jndi Connection is closed.");
			throw new Exception("Jndi Connection is closed.");
		}
		if (logger.isInfoEnabled()) {
			logger.info("Jndi Connection is success");
		}
		return conn;
	}
}
