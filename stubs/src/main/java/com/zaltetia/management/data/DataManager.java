/*
 * Stand-in for the management library's DataManager, which no registry serves: reads the field
 * properties of stubs/management.sql on the connection it is handed.
 */
package com.zaltetia.management.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DataManager {

	private Connection conn;

	public DataManager(Connection conn) {
		this.conn = conn;
	}

	/**
	 * The FieldProperty list of a table, in field order.
	 */
	public List getFieldProperty(String tableName, String owner) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("Select * From MG_FIELD_PROPERTY Where TABLE_NAME = ? And OWNER = ? Order By FIELD_ORDER");
		List fields = new ArrayList();
		try {
			ps.setString(1, tableName);
			ps.setString(2, owner);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				fields.add(new FieldProperty(rs));
			}
			rs.close();
		} finally {
			ps.close();
		}
		return fields;
	}
}
