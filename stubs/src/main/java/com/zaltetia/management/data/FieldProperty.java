/*
 * Stand-in for the management library's FieldProperty, which no registry serves: a field of the
 * MG_FIELD_PROPERTY table of stubs/management.sql.
 */
package com.zaltetia.management.data;

import java.sql.ResultSet;
import java.sql.SQLException;

public class FieldProperty {

	private String fieldName;
	private String aliasName;
	private int isPrimary;
	private int dispLevel;
	private String contentType;

	public FieldProperty(ResultSet rs) throws SQLException {
		fieldName = rs.getString("FIELD_NAME");
		aliasName = rs.getString("ALIAS_NAME");
		isPrimary = rs.getInt("IS_PRIMARY");
		dispLevel = rs.getInt("DISP_LEVEL");
		contentType = rs.getString("CONTENT_TYPE");
	}

	public String getFieldName() {
		return fieldName;
	}

	/** null where the field has no alias */
	public String getAliasName() {
		return aliasName;
	}

	/** 1 for the table's key */
	public int getIsPrimary() {
		return isPrimary;
	}

	public int getDispLevel() {
		return dispLevel;
	}

	/** "media" for a multimedia field */
	public String getContentType() {
		return contentType;
	}
}
