/*
 * Reads the displayable attributes of one map object from its layer table. The owner.table name is
 * checked first. The table's field properties then decide which columns are selected and which
 * primary-key column goes in the WHERE clause. The first matching row becomes a Feature of
 * name/value Attribute objects. Any exception is logged and gives null, and the connection is
 * closed on every path.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import com.zaltetia.ezbuilder.ezfunction.conn.DBConnection;
import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;
import com.zaltetia.management.data.DataManager;
import com.zaltetia.management.data.FieldProperty;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 获取地图对象的详细信息的Dao类。
 * 
 * 
 */
public class FeatureDetailsDao {

	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");
	/**
	 * These are instance fields, so all calls on one instance share them; feature keeps its last
	 * value until the next call overwrites it.
	 */
	private Connection conn = null;
	private PreparedStatement ps = null;
	private ResultSet rs = null;
	private String sql = "";
	private Feature feature = null;
	private ArrayList al = null;
	private StringWriter sw = null;

	/**
	 * 获取地图对象的详细信息的方法。
	 * 
	 * @param tabName
	 *            图层数据表名（含owner）
	 * @param objectId
	 *            地图对象OBJECTID值
	 * @return Feature: 地图对象
	 */
	public Feature queryFeatureDetails(String tabName, String objectId) {
		try {
			conn = DBConnection.getConnection();
			// If no connection is returned, the method skips the query and returns whatever
			// feature already holds, which is null on a new instance.
			if (conn != null) {
				DataManager dm = new DataManager(conn);
				// The name must split into exactly two identifier parts: "GIS.ROAD" passes, while
				// "ROAD" or "A.B.C" is rejected and ends, through the catch, in a null result.
				String[] ownerAndTable = tabName.split("\\.");
				if (ownerAndTable.length != 2 || !isIdentifier(ownerAndTable[0])
						|| !isIdentifier(ownerAndTable[1])) {
					throw new IllegalArgumentException("Invalid table name: "
							+ tabName);
				}
				List l = dm.getFieldProperty(ownerAndTable[1], ownerAndTable[0]);
				int size = l.size();
				String sqlQueFlds = "";// 一般字段
				String sqlWhere = "";
				String sqlMeFld = "";// 多媒体字段

				for (int i = 0; i < size; i++) {
					FieldProperty field = (FieldProperty) l.get(i);
					// Only the primary-key field feeds the WHERE clause; without one, sqlWhere
					// stays empty, the statement fails, and the catch returns null.
					if (field.getIsPrimary() == 1) {
						sqlWhere = field.getFieldName() + " = ?";
					}
					// Example: ID primary, NAME alias "Name" level 1, PHOTO media level 2 and MEMO
					// level 5 give "Select NAME Name,PHOTO From GIS.ROAD Where ID = ?".
					if (field.getDispLevel() <= 3 && field.getIsPrimary() != 1) {
						if (field.getContentType() != null
								&& field.getContentType().equalsIgnoreCase(
										"media")) {
							sqlMeFld = sqlMeFld + "," + field.getFieldName();
						} else {
							sqlQueFlds = sqlQueFlds
									+ field.getFieldName()
									+ " "
									+ (field.getAliasName() == null ? field
											.getFieldName() : field
											.getAliasName()) + ",";
						}
					}
				}
				// This drops the trailing comma, so at least one ordinary field must qualify; with
				// none, substring gets -1 and throws, and the catch returns null.
				sql = "Select "
						+ sqlQueFlds.substring(0, sqlQueFlds.length() - 1)
						+ sqlMeFld + " From " + ownerAndTable[0] + "." + ownerAndTable[1]
						+ " Where " + sqlWhere;
				if (logger.isInfoEnabled()) {
					logger.info(sql);
				}
				ps = conn.prepareStatement(sql);
				// The object id is bound as the single parameter, and the table's own primary key
				// column is compared against it.
				ps.setString(1, objectId);
				rs = ps.executeQuery();
				int colcnt = rs.getMetaData().getColumnCount();
				al = null;
				// Only the first row is read; with no match, al stays null and the Feature gets
				// null attributes.
				if (rs.next()) {
					al = new ArrayList();
					for (int i = 1; i <= colcnt; i++) {
						Attribute attrib = new Attribute();
						attrib.setName(rs.getMetaData().getColumnName(i));
						// A null column value is stored as the HTML non-breaking-space entity, so
						// callers never see null values.
						attrib.setValue(rs.getString(i) == null ? "&nbsp;" : rs
								.getString(i));
						al.add(attrib);
					}
				}
				rs.close();
				ps.close();
				feature = new Feature();
				feature.setAttributes(al);
				feature
						.setIsIncludeMediaField(sqlMeFld.length() == 0 ? 0 : 1); // 是否包含多媒体字段
			}
		} catch (Exception e) {
			feature = null;
			sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw);
			sw = null;
		} finally {
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
				sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				logger.error(sw);
				sw = null;
			}
		}
		return feature;
	}

	/**
	 * Accepts a non-empty name made only of Unicode letters or digits (as defined by
	 * Character.isLetterOrDigit), '_', '$' or '#'; null or empty gives false.
	 */
	private static boolean isIdentifier(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$'
					&& c != '#') {
				return false;
			}
		}
		return true;
	}
}
