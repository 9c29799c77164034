/*
 * Reads query-field configuration and dictionary code/name pairs from the database and returns
 * each row as an Advanced bean in an ArrayList. Both public methods put a connection from
 * DBConnection into the shared conn field, run one query, fill the shared al field and close the
 * connection in finally. Before building its SQL text, getDictionaryTableFields calls
 * isConfiguredDictionary on that same open connection to check the requested table, columns and
 * filter against GA_DATA_FIELD_ALIAS. Any exception makes the result null, and a combination not
 * found in the configuration makes it an empty list.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import com.zaltetia.ezbuilder.ezfunction.conn.DBConnection;
import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 获取当前点所属图层查询字段数组 &获取数据字典表字段值数组
 * 
 * 
 */
public class AdvancedQueryConfigDao {

	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");

	private Connection conn = null;

	private PreparedStatement ps = null;

	private ResultSet rs = null;

	private String sql = "";

	/**
	 * Result list shared by both public methods; when no connection is obtained, neither query
	 * branch runs and the method returns whatever this already holds, which is null on a new
	 * instance.
	 */
	private ArrayList al = null;

	private StringWriter sw = null;

	/**
	 * 获取当前点所属图层查询字段数组<br>
	 * sql:<br>
	 * Select ENNAME,CNNAME,DDTABLE,DDFINDCOL,DDGETCOL,DDFILTER From
	 * GA_DATA_FIELD_ALIAS Where LAYERID = ? Order By SEQUENCE
	 * 
	 * @param layerId
	 *            图层ID
	 */
	public ArrayList getLayerQueryFields(String layerId) {

		try {
			conn = DBConnection.getConnection();

			if (conn != null) {

				sql = "Select ENNAME,CNNAME,DDTABLE,DDFINDCOL,DDGETCOL,DDFILTER From GA_DATA_FIELD_ALIAS Where LAYERID = ? Order By SEQUENCE";

				// The ? is replaced only in the logged text, so the log shows the layer ID inline
				// while the statement below still binds it as a parameter.
				if (logger.isInfoEnabled()) {
					logger.info(sql.replaceAll("\\?", "'" + layerId + "'"));
				}

				ps = conn.prepareStatement(sql);
				ps.setString(1, layerId);
				rs = ps.executeQuery();
				al = new ArrayList();

				while (rs.next()) {
					Advanced adv = new Advanced();
					adv.setEnName(rs.getString(1));
					adv.setCnName(rs.getString(2));
					adv.setDdTable(rs.getString(3));
					adv.setDdFindCol(rs.getString(4));
					adv.setDdGetCol(rs.getString(5));
					// Advanced stores "" for a null dictionary table, column or filter, while
					// enName and cnName keep null.
					adv.setDdFilter(rs.getString(6));
					al.add(adv);
				}

				rs.close();
				ps.close();
			}

		} catch (Exception e) {
			al = null;
			sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw);
			sw = null;
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				logger.error(sw);
				sw = null;
			}
		}

		return al;
	}

	/**
	 * 获取数据字典表字段值数组
	 * 
	 * @param dictTableName
	 *            字典表名称
	 * @param dmFieldName
	 *            代码字段名称
	 * @param mcFieldName
	 *            名称字段名称
	 * @param filterWhere
	 *            过滤通配条件
	 */
	public ArrayList getDictionaryTableFields(String dictTableName,
			String dmFieldName, String mcFieldName, String filterWhere) {

		try {
			conn = DBConnection.getConnection();

			// This check has to run after conn is set, because isConfiguredDictionary uses that
			// field. A null filterWhere never equals a stored value, since nvl turns nulls into
			// "", so it gives an empty list and the filterWhere.equals call below is never
			// reached.
			if (conn != null
					&& !isConfiguredDictionary(dictTableName, dmFieldName,
							mcFieldName, filterWhere)) {
				al = new ArrayList();
			} else if (conn != null) {

				// Example: dtn T_A, dfn DM, mfn MC and fw "" that match a configured row whose
				// DDFILTER is null give "Select DM,MC From T_A"; fw "SFYX = 1" adds " Where SFYX =
				// 1".
				sql = "Select " + dmFieldName + "," + mcFieldName + " From "
						+ dictTableName
						+ (filterWhere.equals("") ? "" : " Where "
								+ filterWhere);

				if (logger.isInfoEnabled()) {
					logger.info(sql);
				}

				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				al = new ArrayList();

				while (rs.next()) {
					Advanced adv = new Advanced();
					adv.setDm(rs.getString(1));
					adv.setMc(rs.getString(2));
					al.add(adv);
				}

				rs.close();
				ps.close();
			}

		} catch (Exception e) {
			al = null;
			sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw);
			sw = null;
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				logger.error(sw);
				sw = null;
			}
		}

		return al;
	}

	/**
	 * 判断数据字典表、代码字段、名称字段及过滤条件是否为GA_DATA_FIELD_ALIAS中配置的组合
	 */
	private boolean isConfiguredDictionary(String dictTableName,
			String dmFieldName, String mcFieldName, String filterWhere)
			throws SQLException {
		PreparedStatement cps = conn
				.prepareStatement("Select DDFINDCOL,DDGETCOL,DDFILTER From GA_DATA_FIELD_ALIAS Where DDTABLE = ?");
		try {
			cps.setString(1, dictTableName);
			ResultSet crs = cps.executeQuery();
			try {
				while (crs.next()) {
					// A row matches only when all three values equal the arguments exactly, with a
					// stored null read as "", so a filter with different spacing or letter case
					// does not match.
					if (nvl(crs.getString(1)).equals(dmFieldName)
							&& nvl(crs.getString(2)).equals(mcFieldName)
							&& nvl(crs.getString(3)).equals(filterWhere)) {
						return true;
					}
				}
			} finally {
				crs.close();
			}
		} finally {
			cps.close();
		}
		return false;
	}

	private static String nvl(String value) {
		return value == null ? "" : value;
	}
}
