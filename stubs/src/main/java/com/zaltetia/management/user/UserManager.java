/*
 * Stand-in for the management library's UserManager, which no registry serves: reads the data
 * and theme grants of stubs/management.sql on the connection it is handed.
 */
package com.zaltetia.management.user;

import com.zaltetia.management.data.Layer;
import com.zaltetia.management.data.ThemeTree;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserManager {

	private static final String[] DATA_COLUMNS = { "P.USER_ID", "L.OWNER",
			"P.DOMAIN_NAME", "P.MODULE_NAME", "P.FUNCTION_NAME" };
	private static final String[] THEME_COLUMNS = { "P.USER_ID",
			"T.EZSPATIAL_CODE", "P.DOMAIN_NAME", "P.MODULE_NAME", "P.FUNCTION_NAME" };

	private Connection conn;

	public UserManager(Connection conn) {
		this.conn = conn;
	}

	/**
	 * The DataPrivilege list of the layers granted to a user; each argument given narrows the
	 * grant, owner being the layers' owner.
	 */
	public List getDataPrivilege(String owner, String userId, String domainName,
			String moduleName, String functionName) throws SQLException {
		PreparedStatement ps = prepare(
				"Select Distinct L.ID, L.CN_NAME, L.TABLE_NAME, L.OWNER From MG_LAYER L, MG_DATA_PRIVILEGE P Where P.LAYER_ID = L.ID",
				DATA_COLUMNS, new String[] { userId, owner, domainName, moduleName,
						functionName }, 1, "L.ID");
		List privileges = new ArrayList();
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				privileges.add(new DataPrivilege(new Layer(rs)));
			}
			rs.close();
		} finally {
			ps.close();
		}
		return privileges;
	}

	public List getDataPrivilege(String owner, String userId, String domainName,
			String moduleName) throws SQLException {
		return getDataPrivilege(owner, userId, domainName, moduleName, null);
	}

	public List getDataPrivilege(String owner, String userId, String domainName)
			throws SQLException {
		return getDataPrivilege(owner, userId, domainName, null, null);
	}

	public List getDataPrivilege(String owner, String userId) throws SQLException {
		return getDataPrivilege(owner, userId, null, null, null);
	}

	public List getDataPrivilege(String userId) throws SQLException {
		return getDataPrivilege(null, userId, null, null, null);
	}

	/**
	 * The theme nodes of a spatial code granted to a user, each nested under its granted parent;
	 * the list holds the top ones, in their order.
	 */
	public List getThemePrivilege(String userId, String ezSpatialCode,
			String domainName, String moduleName, String functionName)
			throws SQLException {
		PreparedStatement ps = prepare(
				"Select Distinct T.* From MG_THEME_TREE T, MG_THEME_PRIVILEGE P Where P.LAYER_ID = T.LAYER_ID",
				THEME_COLUMNS, new String[] { userId, ezSpatialCode, domainName,
						moduleName, functionName }, 2, "T.SORT_ORDER");
		ArrayList nodes = new ArrayList();
		ArrayList parentIds = new ArrayList();
		Hashtable byId = new Hashtable();
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ThemeTree node = new ThemeTree(rs);
				nodes.add(node);
				parentIds.add(rs.getString("PARENT_ID"));
				byId.put(node.getLayerId(), node);
			}
			rs.close();
		} finally {
			ps.close();
		}
		List top = new ArrayList();
		for (int i = 0; i < nodes.size(); i++) {
			ThemeTree node = (ThemeTree) nodes.get(i);
			String parentId = (String) parentIds.get(i);
			ThemeTree parent = parentId == null ? null : (ThemeTree) byId
					.get(parentId);
			if (parent == null) {
				top.add(node);
			} else {
				parent.getThemeTree().add(node);
			}
		}
		return top;
	}

	public List getThemePrivilege(String userId, String ezSpatialCode,
			String domainName, String moduleName) throws SQLException {
		return getThemePrivilege(userId, ezSpatialCode, domainName, moduleName, null);
	}

	public List getThemePrivilege(String userId, String ezSpatialCode,
			String domainName) throws SQLException {
		return getThemePrivilege(userId, ezSpatialCode, domainName, null, null);
	}

	/**
	 * Adds "And column = ?" for each of the first required values and for each later one that is
	 * given, and binds them.
	 */
	private PreparedStatement prepare(String select, String[] columns,
			String[] values, int required, String orderBy) throws SQLException {
		StringBuffer sql = new StringBuffer(select);
		ArrayList bound = new ArrayList();
		for (int i = 0; i < columns.length; i++) {
			if (i < required || values[i] != null) {
				sql.append(" And ").append(columns[i]).append(" = ?");
				bound.add(values[i]);
			}
		}
		PreparedStatement ps = conn.prepareStatement(sql.append(" Order By ")
				.append(orderBy).toString());
		for (int i = 0; i < bound.size(); i++) {
			ps.setString(i + 1, (String) bound.get(i));
		}
		return ps;
	}
}
