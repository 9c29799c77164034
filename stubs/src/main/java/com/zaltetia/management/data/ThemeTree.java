/*
 * Stand-in for the management library's ThemeTree, which no registry serves: a node of the
 * MG_THEME_TREE table of stubs/management.sql with the granted nodes nested under it.
 */
package com.zaltetia.management.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ThemeTree {

	private String layerId;
	private String spatialLayerId;
	private String aliasName;
	private String owner;
	private String tableName;
	private String queryFieldName;
	private String sourceURI;
	private String mapServiceIP;
	private String filter;
	private String order_filter;
	private List themeTree = new ArrayList();

	public ThemeTree(ResultSet rs) throws SQLException {
		layerId = rs.getString("LAYER_ID");
		spatialLayerId = rs.getString("SPATIAL_LAYER_ID");
		aliasName = rs.getString("ALIAS_NAME");
		owner = rs.getString("OWNER");
		// A folder has no table.
		tableName = rs.getString("TABLE_NAME") == null ? "UnKnown" : rs.getString("TABLE_NAME");
		queryFieldName = rs.getString("QUERY_FIELD_NAME");
		sourceURI = rs.getString("SOURCE_URI");
		mapServiceIP = rs.getString("MAP_SERVICE_IP");
		filter = rs.getString("FILTER");
		order_filter = rs.getString("ORDER_FILTER");
	}

	public String getLayerId() {
		return layerId;
	}

	public String getSpatialLayerId() {
		return spatialLayerId;
	}

	public String getAliasName() {
		return aliasName;
	}

	public String getOwner() {
		return owner;
	}

	public String getTableName() {
		return tableName;
	}

	public String getQueryFieldName() {
		return queryFieldName;
	}

	public String getSourceURI() {
		return sourceURI;
	}

	public String getMapServiceIP() {
		return mapServiceIP;
	}

	public String getFilter() {
		return filter;
	}

	public String getOrder_filter() {
		return order_filter;
	}

	/** the child nodes, in their order */
	public List getThemeTree() {
		return themeTree;
	}
}
