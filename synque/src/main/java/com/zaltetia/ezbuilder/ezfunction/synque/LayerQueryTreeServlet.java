/*
 * Answers a request with the XML theme tree of layers a user may query. The configured spatial
 * code and the request parameters select a UserManager.getThemePrivilege overload. The returned
 * ThemeTree list is then rendered by LayerQueryTreeXml. GET and POST behave alike, and a failure
 * becomes an Error document.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import com.zaltetia.ezbuilder.ezfunction.conf.ReadConfig;
import com.zaltetia.ezbuilder.ezfunction.conn.DBConnection;
import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;
import com.zaltetia.ezbuilder.ezfunction.util.Tools;
import com.zaltetia.management.user.UserManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 用于读取图层树Xml的Servlet类。
 * 
 * 
 */
public class LayerQueryTreeServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");
	private static final String CONTENT_TYPE = "text/xml; charset=UTF-8";

	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public LayerQueryTreeServlet() {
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
		// GET is routed through doPost, so both methods read the same parameters.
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
		// Empty mn and fn are treated as absent, but uid and dn are passed on exactly as received.
		moduleName = "".equals(moduleName) ? null : moduleName;
		String functionName = request.getParameter("fn");
		functionName = "".equals(functionName) ? null : functionName;
		if (logger.isInfoEnabled()) {
			logger.info("UserId: " + userId);
			logger.info("DomainName: " + domainName);
			logger.info("ModuleName: " + moduleName);
			logger.info("FunctionName: " + functionName);
		}
		String responseXml = null;
		Connection conn = null;
		try {
			ReadConfig rc = new ReadConfig();
			// The spatial code from configuration is passed to every privilege lookup along with
			// the user id.
			String ezSpatialCode = rc.getEZSpatialCode();
			conn = DBConnection.getConnection();
			UserManager um = new UserManager(conn);
			List themeList = null;
			// The five-argument lookup needs all four parameters, and the four-argument one needs
			// all but fn. Every other combination, including a null dn, uses the three-argument
			// form.
			if (userId != null && domainName != null && moduleName != null
					&& functionName != null) {
				themeList = um.getThemePrivilege(userId, ezSpatialCode, domainName,
						moduleName, functionName);
			} else if (userId != null && domainName != null
					&& moduleName != null && functionName == null) {
				themeList = um.getThemePrivilege(userId, ezSpatialCode, domainName,
						moduleName);
			} else {
				themeList = um.getThemePrivilege(userId, ezSpatialCode, domainName);
			}
			if (conn != null) {
				// The connection is closed before rendering, and the finally block repeats the
				// close for the exception path.
				conn.close();
			}
			responseXml = new LayerQueryTreeXml().builder(themeList);
		} catch (Exception e) {
			// Any exception, whether from configuration, the database or the lookup, yields one
			// Error element with the escaped message instead of a tree.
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
		out.write(responseXml.getBytes("UTF-8"));
		out.flush();
		out.close();
	}
}
