/*
 * Loads one level of a database-driven web tree at a time. getTreeNodes builds a SELECT from the
 * level's config and can wrap it for Rownum paging. It binds the clicked node's comma-separated
 * where value to the placeholders and turns each row into a ChildNode inside a ParentNode. When
 * the level asks for it, hasChild runs a one-row probe against the next level on the same open
 * connection, which getTreeNodes closes at the end. Any failure is logged and yields null.
 */
package com.zaltetia.ezbuilder.ezfunction.dyntree;

import com.zaltetia.ezbuilder.ezfunction.conn.DBConnection;
import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;
import com.zaltetia.ezbuilder.ezfunction.util.Tools;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class DynamicWebTreeDao {

	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");
	/**
	 * Opened by getTreeNodes and reused by hasChild, so hasChild works only while a getTreeNodes
	 * call holds it open.
	 */
	private Connection conn = null;
	private String sql = "";
	private StringWriter sw = null;

	public ParentNode getTreeNodes(int level, String whereValue,
			int currentStart, Hashtable config) {

		// Levels are keyed by their decimal text, so level 2 reads the entry stored under "2".
		DynamicWebTreeConfig dwtConfig = (DynamicWebTreeConfig) config.get(new StringBuffer()
				.append(level).toString());
		ParentNode _parentNode = null;

		int wvLen;
		try {
			conn = DBConnection.getConnection();
			if (conn != null) {
				// The where expression is always appended after Where, so every level needs one;
				// Group By and Order By are added only when set.
				this.sql = new StringBuffer()
							.append("Select ")
							.append(dwtConfig.getFields())
							.append(" From ")
							.append(dwtConfig.getFromTable())
							.append(" Where ")
							.append(dwtConfig.getWhereExpression())
							.append(dwtConfig.getGroupByField() == null ? ""
									: new StringBuffer().append(" Group By ")
											.append(dwtConfig.getGroupByField())
											.toString())
							.append(dwtConfig.getOrderByField() == null ? ""
									: new StringBuffer().append(" Order By ")
											.append(dwtConfig.getOrderByField())
											.toString()).toString();
				int currentEnd = 0;
				if (dwtConfig.isPagination()) {
					// Example: currentStart 10 and step 10 give currentEnd 21, so rows with RN 11
					// to 21 are fetched, one more than a page.
					currentEnd = currentStart + dwtConfig.getStep() + 1;
					this.sql = new StringBuffer().append(
							"Select T.* , Rownum RN From (").append(this.sql)
							.append(") T").toString();
					this.sql = new StringBuffer().append(
							"Select * From (").append(this.sql).append(") TEMP")
							.toString();
					this.sql = new StringBuffer()
							.append(this.sql)
							.append(" Where TEMP.RN > ")
							.append(currentStart)
							.append(" And TEMP.RN <= ")
							.append(currentEnd).toString();
				}
				if (logger.isInfoEnabled()) {
					logger.info(this.sql);
				}
				PreparedStatement ps = conn.prepareStatement(this.sql);

				String spanWhere = "";

				// The where value is the parent's entries joined by commas; an empty value binds
				// nothing.
				if (whereValue.length() > 0) {
					int idx = 1;
					String[] wv = whereValue.split(",");
					// Example: entries a,b,c with spanWhereStart 1, spanWhereEnd 2 and
					// spanWherePos 1 give spanWhere "a","b", with a trailing comma that is cut off
					// later.
					if (dwtConfig.getSpanWhereStart() > 0) {
						String joinTag = (dwtConfig.getSpanWherePos() == 1 ? "\""
								: "");
						for (int i = dwtConfig.getSpanWhereStart() - 1; i < dwtConfig
								.getSpanWhereEnd(); i++) {
							spanWhere = new StringBuffer().append(spanWhere)
									.append(joinTag).append(
											dwtConfig.getSpanWherePos() == 1 ? jsString(wv[i])
													: wv[i])
									.append(joinTag).append(",").toString();
						}
					}
					// Only entries from index spanWhereEnd onward are bound, in order, from the
					// first placeholder; with a,b,c and spanWhereEnd 2, only c is bound.
					for (int i = dwtConfig.getSpanWhereEnd(); i < wv.length; i++) {
						ps.setString(idx, wv[i]);
						idx++;
					}
					// wvLen counts the bound entries, and any placeholders past it get the first
					// entry: three placeholders with wvLen 1 bind c, a, a.
					wvLen = wv.length - dwtConfig.getSpanWhereEnd();
					if (this.sql.indexOf("?") != -1) {
						String[] qm = this.sql.split("\\?", -1);
						// qm.length is one more than the number of placeholders. Leftover
						// placeholders are filled with the first where entry.
						int placeholders = qm.length - 1;
						for (int i = wvLen; i < placeholders; i++) {
							ps.setString(idx, wv[0]);
							idx++;
						}
					}
				}

				ResultSet rs = ps.executeQuery();
				int colCnt = rs.getMetaData().getColumnCount();

				_parentNode = new ParentNode();
				ArrayList _childNodes = new ArrayList();

				ChildNode _childNode = null;

				ResultSetMetaData rsmd = rs.getMetaData();

				while (rs.next()) {
					_childNode = new ChildNode();
					// Column 1 is the label, column 2 the child's where value and column 5 an
					// extra value, so the field list needs at least five columns.
					_childNode.setText(Tools.xmlESC(rs.getString(1)));
					_childNode.setWhereValue(rs.getString(2));
					_childNode.setOther(rs.getString(5));

					// With spanWherePos 0 the carried entries are prefixed, so a child with where
					// value x under a,b becomes a,b,x.
					if (spanWhere.length() > 0
							&& dwtConfig.getSpanWherePos() == 0) {
						_childNode
								.setWhereValue(new StringBuffer().append(
										spanWhere).append(
										_childNode.getWhereValue()).toString());
					}
					if (dwtConfig.getScriptFunction() != null) {
						_parentNode.setUseScript(true);
						String script = null;
						// With exactly six columns, column 3 is the script body, wrapped in double
						// quotes, and column 4 is appended after it; otherwise column 3 is used as
						// it is.
						if (colCnt == 6) {
							if (rsmd.getColumnType(3) == Types.CLOB) {
								StringBuffer sb = new StringBuffer();
								Reader reader = null;
								Clob clob = rs.getClob(3);
								if (clob != null) {
									reader = clob.getCharacterStream();
									char[] buf = new char[1024];
									long len = clob.length();
									long charRead = 0;
									int read = 0;
									// Reads the CLOB in 1024-character chunks until its reported
									// length has been consumed.
									while (charRead < len) {
										read = reader.read(buf);
										sb.append(buf, 0, read);
										charRead += read;
									}
									script = sb.toString();
									script = new StringBuffer("\"")
											.append(script)
											.append("\"")
											.append(
													rs.getString(4) == null ? ""
															: rs.getString(4))
											.toString();
								}
							} else {
								String scriptText = rs.getString(3);
								if (scriptText != null) {
									script = new StringBuffer("\"")
											.append(scriptText)
											.append("\"")
											.append(
													rs.getString(4) == null ? ""
															: rs.getString(4))
											.toString();
								}
							}
						} else {
							script = rs.getString(3);
						}
						// With spanWherePos 1 the carried entries, without the trailing comma,
						// follow as extra arguments, and the whole argument list is then
						// XML-escaped.
						if (script != null) {
							script = Tools
									.xmlESC(new StringBuffer()
											.append(script)
											.append(
													dwtConfig.getSpanWherePos() == 1 ? new StringBuffer()
															.append(",")
															.append(
																	spanWhere
																			.substring(
																					0,
																					spanWhere
																							.length() - 1))
															.toString() : "")
											.toString());
							// Before escaping, function f with body x, an empty column 4 and
							// carried entry "a" gives f("x","a");.
							_childNode.setScript(new StringBuffer().append(
									dwtConfig.getScriptFunction()).append("(")
									.append(script).append(");").toString());
						}
					}
					_childNode.setLevel(level);
					_childNode.setImgNormal(dwtConfig.getLevelImgNormal());
					_childNode.setImgExpanded(dwtConfig.getLevelImgExpanded());
					if (dwtConfig.isValidateChild()) {
						_childNode.setHasChild(hasChild(level + 1, _childNode
								.getWhereValue(), config));
					} else
						_childNode.setHasChild(true);
					_childNodes.add(_childNode);
				}
				rs.close();
				ps.close();

				int cnSize = _childNodes.size();
				// A full page of step + 1 rows means more remain, so the extra row is dropped and
				// continue is set: with step 10, 11 returned rows keep 10.
				if (dwtConfig.isPagination()
						&& cnSize == (currentEnd - currentStart)) {
					_parentNode.setContinue(true);
					_childNodes.remove(cnSize - 1);
				} else {
					_parentNode.setContinue(false);
				}
				_parentNode.setChildNodes(_childNodes);
				_parentNode.setNextStart(currentStart + dwtConfig.getStep());
			}
		} catch (Exception e) {
			// Any failure, including a missing level config, discards partial results and returns
			// null.
			_parentNode = null;
			sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw);
			sw = null;
		} finally {
			try {
				// Closing here also ends the connection that hasChild used during the row loop.
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				logger.error(sw);
				sw = null;
			}
		}

		return _parentNode;
	}

	/**
	 * Escapes backslashes, both quote marks, CR and LF for use inside a JavaScript string, so a"b
	 * becomes a\"b.
	 */
	private static String jsString(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '"' || c == '\'') {
				sb.append('\\').append(c);
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == '\n') {
				sb.append("\\n");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true when the level's query yields at least one row for the given where value, with
	 * Rownum = 1 capping the probe at one row. It builds no carried prefix and binds entries as
	 * getTreeNodes does. A level without config returns false without logging, and SQL errors are
	 * logged. It overwrites the shared sql field and needs the shared connection to be open.
	 */
	private boolean hasChild(int level, String whereValue, Hashtable config) {
		DynamicWebTreeConfig dwtConfig = (DynamicWebTreeConfig) config.get(new StringBuffer()
				.append(level).toString());
		boolean bRet = false;
		int wvLen;

		try {
			if (dwtConfig == null) {
				throw new Exception();
			}

			sql = new StringBuffer().append("Select ").append(
					dwtConfig.getFields()).append(" From ").append(
					dwtConfig.getFromTable()).append(" Where ").append(
					dwtConfig.getWhereExpression()).append(
					" And Rownum = 1").append(
					dwtConfig.getGroupByField() == null ? "" : new StringBuffer()
							.append(" Group By ").append(
									dwtConfig.getGroupByField()).toString())
					.toString();
			if (logger.isInfoEnabled()) {
				logger.info(sql);
			}
			PreparedStatement ps = conn.prepareStatement(sql);

			String[] wv = null;
			if (!whereValue.equals("")) {
				int idx = 1;
				wv = whereValue.split(",");
				for (int i = dwtConfig.getSpanWhereEnd(); i < wv.length; i++) {
					ps.setString(idx, wv[i]);
					idx++;
				}
				wvLen = wv.length - dwtConfig.getSpanWhereEnd();
				if (sql.indexOf("?") != -1) {
					String[] qm = sql.split("\\?", -1);
					int placeholders = qm.length - 1;
					for (int i = wvLen; i < placeholders; i++) {
						ps.setString(idx, wv[0]);
						idx++;
					}
				}
			}

			ResultSet rs = ps.executeQuery();

			if (rs.next()) {
				bRet = true;
			}
			rs.close();
			ps.close();

		} catch (SQLException e) {
			bRet = false;
			sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw);
			sw = null;
		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}
}
