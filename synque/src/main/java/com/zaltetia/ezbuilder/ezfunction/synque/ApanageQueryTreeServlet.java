/*
 * Serves one page of child nodes for the territory query tree as XML. It reads the key, the level
 * of the clicked node, the parent value, the start offset and the parent ID from the request. It
 * then asks DynamicWebTreeDao for nodes one level deeper, using a fresh ApanageQueryTreeConfig
 * built with the key, tags the result with the parent ID and writes the XML from DynamicWebTreeXml
 * as UTF-8. Failures inside the try are logged and answered with HTTP 500.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import com.zaltetia.ezbuilder.ezfunction.dyntree.DynamicWebTreeDao;
import com.zaltetia.ezbuilder.ezfunction.dyntree.DynamicWebTreeXml;
import com.zaltetia.ezbuilder.ezfunction.dyntree.ParentNode;
import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 属地查询树节点Servlet
 * 
 * 
 */
public class ApanageQueryTreeServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");

	private static final String CONTENT_TYPE = "text/xml; charset=UTF-8";

	public ApanageQueryTreeServlet() {
	}

	public void destroy() {
		super.destroy();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		request.setCharacterEncoding("UTF-8");

		// 综查组件ID
		String pk = request.getParameter("pk");

		// 树节点级别
		String level = request.getParameter("level");

		// 父节点编码
		String whereValue = request.getParameter("whereValue");
		whereValue = whereValue == null ? "" : whereValue;

		// 当前起始位置
		String strCurrentStart = request.getParameter("currentStart");
		// A missing currentStart starts at 0. A non-numeric one throws NumberFormatException here,
		// outside the try, so it does not reach the 500 handler below.
		int currentStart = (strCurrentStart == null) ? 0 : Integer
				.parseInt(strCurrentStart);

		// 父节点ID
		String parentId = request.getParameter("parentId");

		if (logger.isInfoEnabled()) {
			logger.info("综查组件唯一ID: " + pk);
			logger.info("树节点级别: " + level);
			logger.info("Where表达式值: " + whereValue);
			logger.info("当前起始位置: " + currentStart);
			logger.info("父节点ID: " + parentId);
		}

		try {
			String responseXml = "";

			DynamicWebTreeDao dwto = new DynamicWebTreeDao();
			// The request carries the level of the node being expanded, so its children are read
			// at level + 1; for example, level=2 asks for level-3 nodes. A missing or non-numeric
			// level throws here and ends in the 500 response.
			ParentNode parentNode = dwto.getTreeNodes(
					Integer.parseInt(level) + 1, whereValue, currentStart,
					new ApanageQueryTreeConfig().getConfig(pk));

			parentNode.setId(parentId); // 设置父标记ID

			responseXml = new DynamicWebTreeXml()
					.buildDynamicWebTreeResponseXml(parentNode);

			if (logger.isInfoEnabled()) {
				logger.info("ResponseXml : \r\n" + responseXml);
			}

			response.setContentType(CONTENT_TYPE);

			response.setHeader("charset", "UTF-8");

			OutputStream out = response.getOutputStream();
			out.write(responseXml.getBytes("UTF-8"));
			out.flush();
			out.close();

		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	public void init() throws ServletException {
	}
}
