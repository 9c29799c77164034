/*
 * Answers the advanced-query page with XML. Step 1 returns the configured query fields of a layer,
 * and step 2 returns the code/name options of a dictionary table. Each request builds a fresh DAO
 * and XML builder, hands the DAO's list straight to the builder and writes the result as UTF-8
 * bytes.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 获取当前点所属图层查询字段数组 &获取数据字典表字段值数组
 * 
 * 
 */
public class AdvancedQueryConfigServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");
	private static final String CONTENT_TYPE = "text/xml; charset=UTF-8";

	public AdvancedQueryConfigServlet() {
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

		// A missing or non-numeric step throws NumberFormatException here, before anything is
		// written. Any number other than 1 or 2 leaves responseXml empty, so the response is an
		// empty body sent with an XML content type.
		int step = Integer.parseInt(request.getParameter("step"));

		String responseXml = "";

		AdvancedQueryConfigDao aqcDao = new AdvancedQueryConfigDao();

		AdvancedQueryConfigXml aqcXml = new AdvancedQueryConfigXml();

		if (step == 1) { // 获取当前点所属图层查询字段数组

			String spaLyrId = request.getParameter("spaLyrId");

			if (logger.isInfoEnabled()) {
				logger.info("SpatialLayerId: " + spaLyrId);
			}

			responseXml = aqcXml.buildLayerQueryFieldsXml(spaLyrId, aqcDao
					.getLayerQueryFields(spaLyrId));

		} else if (step == 2) { // 获取数据字典表字段值数组

			String dictTableName = request.getParameter("dtn"); // 字典表名称

			String dmFieldName = request.getParameter("dfn"); // 代码字段名称

			String mcFieldName = request.getParameter("mfn"); // 名称字段名称

			String filterWhere = request.getParameter("fw"); // 过滤通配条件

			if (logger.isInfoEnabled()) {
				logger.info("字典表名称: " + dictTableName);
				logger.info("代码字段: " + dmFieldName);
				logger.info("名称字段: " + mcFieldName);
				logger.info("筛选过滤条件: " + filterWhere);
			}

			// The four parameters go to the DAO unchanged. If they do not match a configured
			// combination, the DAO returns an empty list and the builder writes a DictTable
			// element with no Option children.
			responseXml = aqcXml.buildDictionaryTableFieldsXml(dictTableName,
					aqcDao.getDictionaryTableFields(dictTableName, dmFieldName,
							mcFieldName, filterWhere));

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

	public void init() throws ServletException {
	}
}
