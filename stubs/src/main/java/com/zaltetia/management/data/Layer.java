/*
 * Stand-in for the management library's Layer, which no registry serves: a layer of the
 * MG_LAYER table of stubs/management.sql.
 */
package com.zaltetia.management.data;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Layer {

	private String id;
	private String cnName;
	private String table_name;
	private String owner;

	public Layer(ResultSet rs) throws SQLException {
		id = rs.getString("ID");
		cnName = rs.getString("CN_NAME");
		table_name = rs.getString("TABLE_NAME");
		owner = rs.getString("OWNER");
	}

	public String getId() {
		return id;
	}

	public String getCnName() {
		return cnName;
	}

	public String getTable_name() {
		return table_name;
	}

	public String getOwner() {
		return owner;
	}
}
