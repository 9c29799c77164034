/*
 * Answers a request with XML describing the layers a user may see on the map user interface. The
 * request parameters choose which UserManager.getDataPrivilege overload fetches the permitted
 * layers. For each layer, its field properties supply the primary key and the main display fields.
 * The resulting Layer list is rendered by LayerMainInfoXml. GET and POST behave alike, and a
 * failure produces an Error document instead.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import com.zaltetia.ezbuilder.ezfunction.conn.DBConnection;
import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;
import com.zaltetia.ezbuilder.ezfunction.util.Tools;
import com.zaltetia.management.data.DataManager;
import com.zaltetia.management.data.FieldProperty;
import com.zaltetia.management.user.DataPrivilege;
import com.zaltetia.management.user.UserManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 用于读取图层在地图上用户界面显示所需要的基本信息的Servlet类。
 * 
 * 
 */
public class LayerMainInfoServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");
	private static final String CONTENT_TYPE = "text/xml; charset=UTF-8";

	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public LayerMainInfoServlet() {
		super();
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init() throws ServletException {
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	public void destroy() {
		super.destroy();
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest
	 * request,HttpServletResponse response)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// GET requests take the same path as POST, so both accept the same parameters.
		doPost(request, response);
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest
	 * request,HttpServletResponse response)
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		String userId = request.getParameter("uid");
		String domainName = request.getParameter("dn");
		String moduleName = request.getParameter("mn");
		// Empty mn, fn and owner count as absent, while uid and dn are only null when the
		// parameter is missing entirely.
		moduleName = "".equals(moduleName) ? null : moduleName;
		String functionName = request.getParameter("fn");
		functionName = "".equals(functionName) ? null : functionName;
		String owner = request.getParameter("owner");
		owner = "".equals(owner) ? null : owner;
		if (logger.isInfoEnabled()) {
			logger.info("UserId: " + userId);
			logger.info("DomainName: " + domainName);
			logger.info("Owner: " + owner);
			logger.info("ModuleName: " + moduleName);
			logger.info("FunctionName: " + functionName);
		}
		String responseXml = null;
		Connection conn = null;
		try {
			conn = DBConnection.getConnection();
			UserManager um = new UserManager(conn);
			List dataList = null;
			// Each narrower overload needs owner plus every broader parameter. Example: uid=u1,
			// dn=d1, empty mn and fn, owner=o1 uses the three-argument call. Any other mix,
			// including a missing owner or fn without mn, falls back to the user-id-only lookup.
			if (userId != null && domainName != null && moduleName != null
					&& functionName != null && owner != null) {
				dataList = um.getDataPrivilege(owner, userId, domainName,
						moduleName, functionName);
			} else if (userId != null && domainName != null && moduleName != null
					&& functionName == null && owner != null) {
				dataList = um.getDataPrivilege(owner, userId, domainName,
						moduleName);
			} else if (userId != null && domainName != null && moduleName == null
					&& functionName == null && owner != null) {
				dataList = um.getDataPrivilege(owner, userId, domainName);
			} else if (userId != null && domainName == null && moduleName == null
					&& functionName == null && owner != null) {
				dataList = um.getDataPrivilege(owner, userId);
			} else {
				dataList = um.getDataPrivilege(userId);
			}
			DataManager dm = new DataManager(conn);
			int dpSize = dataList.size();
			ArrayList al = new ArrayList();
			for (int i = 0; i < dpSize; i++) {
				DataPrivilege dp = (DataPrivilege) dataList.get(i);
				com.zaltetia.management.data.Layer lyr = dp.getLayer();
				Layer layer = new Layer();
				layer.setId(lyr.getId());
				layer.setName(lyr.getCnName());
				layer.setTableName(lyr.getTable_name());
				String mainFieldStr = "";
				List l = dm.getFieldProperty(lyr.getTable_name(), lyr
						.getOwner());
				int fieldSize = l.size();
				for (int j = 0; j < fieldSize; j++) {
					FieldProperty field = (FieldProperty) l.get(j);
					if (field.getIsPrimary() == 1) {
						// The key is sent as "FIELD:id"; a table without a primary field leaves
						// the layer's key unset.
						layer.setPrimaryKey(field.getFieldName() + ":id");
					}
					// This threshold of 2 is stricter than the level-3 cutoff used for object
					// details. A primary-key field with a low enough level also appears here.
					if (field.getDispLevel() <= 2) { // 显示级别小于等于2
						// Example: ID (no alias, level 1) and NAME (alias "Name", level 2) build
						// "ID:ID;NAME:Name;". The step below then strips the final semicolon.
						mainFieldStr = mainFieldStr
								+ field.getFieldName()
								+ ":"
								+ (field.getAliasName() == null ? field
										.getFieldName() : field.getAliasName())
								+ ";";
					}
				}
				// With no qualifying fields, setMainFields is never called and the layer keeps its
				// default value.
				if (mainFieldStr.length() > 0) {
					layer.setMainFields(mainFieldStr.substring(0,
							mainFieldStr.length() - 1));
				}
				al.add(layer);
			}
			if (conn != null) {
				// The connection is released before XML building starts. The finally block closes
				// it again so that the exception path is covered, and JDBC defines close on an
				// already-closed connection as a no-op.
				conn.close();
			}
			responseXml = new LayerMainInfoXml().builder(al);
		} catch (Exception e) {
			// On failure the whole reply is replaced by a standalone Error document carrying the
			// escaped exception message, and the stack trace is logged.
			responseXml = "<?xml version = \"1.0\" encoding = \"UTF-8\"?>\r\n<Error>"
					+ Tools.xmlESC(e.getMessage()) + "</Error>";
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw);
			sw.close();
			sw = null;
		} finally {
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				logger.error(sw);
				sw = null;
			}
		}
		if (logger.isInfoEnabled()) {
			logger.info(responseXml);
		}
		response.setContentType(CONTENT_TYPE);
		response.setHeader("charset", "UTF-8");
		OutputStream out = response.getOutputStream();
		// The XML string is encoded explicitly as UTF-8, matching the declared content type and
		// the XML header.
		out.write(responseXml.getBytes("UTF-8"));
		out.flush();
		out.close();
	}
}
