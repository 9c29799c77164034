package com.zaltetia.ezbuilder.ezfunction.synque;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Stands in for the container's JNDI in the test JVM (named in jndi.properties): the data source
 * of ez-function-config.xml is the running server's H2 database.
 */
public class TestContextFactory implements InitialContextFactory {

	/**
	 * The environment is ignored.
	 */
	public Context getInitialContext(Hashtable environment) {
		final JdbcDataSource ds = new JdbcDataSource();
		ds.setURL(ServletTestSupport.DB_URL);
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Context.class }, new InvocationHandler() {
					// Only a String lookup of this exact name gets the data source. A lookup by
					// Name and every other call return null.
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("lookup")
								&& "java:comp/env/jdbc/ezfunction".equals(args[0]) ? ds : null;
					}
				});
	}
}
