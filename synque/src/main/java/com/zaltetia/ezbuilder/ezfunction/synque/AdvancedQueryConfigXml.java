/*
 * Turns lists of Advanced beans into XML text for the advanced-query responses: a Fields element
 * for a layer, or a DictTable element of Option entries. Each method starts a fresh buffer with
 * the XML declaration. If anything fails while appending, it drops the partial output and returns
 * an Error element that carries the exception message.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;
import com.zaltetia.ezbuilder.ezfunction.util.Tools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AdvancedQueryConfigXml {

	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");

	private final static String XML_HEAD = "<?xml version = \"1.0\" encoding = \"UTF-8\"?>\r\n";

	/**
	 * Rebuilt at the start of each call, so one instance can build only one document at a time.
	 */
	private StringBuffer _responseXml = null;

	private StringWriter sw = null;

	public String buildLayerQueryFieldsXml(String layerId, ArrayList al) {

		_responseXml = new StringBuffer();
		_responseXml.append(XML_HEAD);

		try {
			_responseXml.append("<Fields id = \"" + Tools.xmlESC(layerId) + "\">\r\n");

			// A null list, which the DAO returns after a database error, makes al.size() throw
			// here, and the catch turns the response into the Error document.
			for (int i = 0, size = al.size(); i < size; i++) {
				Advanced adv = (Advanced) al.get(i);
				_responseXml.append("  <Field enName = \""
						+ adv.getEnName()
						+ "\" cnName = \""
						+ Tools.xmlESC(adv.getCnName())
						+ "\" dictTabName = \""
						+ adv.getDdTable()
						+ "\" dmFldName = \""
						+ adv.getDdFindCol()
						+ "\" mcFldName = \""
						+ adv.getDdGetCol()
						+ "\" fltWhere = \""
						+ Tools.xmlESC(adv.getDdFilter())
						+ "\" />\r\n");
			}

			_responseXml.append("</Fields>");

		} catch (Exception e) {
			_responseXml = new StringBuffer();
			_responseXml.append(XML_HEAD);
			_responseXml.append("<Error>" + e.getMessage() + "</Error>");

			sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw);
			sw = null;
		}

		return _responseXml.toString();
	}

	public String buildDictionaryTableFieldsXml(String dictTableName, ArrayList al) {

		_responseXml = new StringBuffer();
		_responseXml.append(XML_HEAD);

		try {
			_responseXml.append("<DictTable name = \"" + Tools.xmlESC(dictTableName) + "\">\r\n");

			for (int i = 0, size = al.size(); i < size; i++) {
				Advanced adv = (Advanced) al.get(i);
				// setDm and setMc store "" in place of a null column value, so xmlESC is never
				// given null here.
				_responseXml.append("  <Option value = \""
						+ Tools.xmlESC(adv.getDm())
						+ "\" text = \""
						+ Tools.xmlESC(adv.getMc())
						+ "\" />\r\n");
			}

			_responseXml.append("</DictTable>");

		} catch (Exception e) {
			_responseXml = new StringBuffer();
			_responseXml.append(XML_HEAD);
			_responseXml.append("<Error>" + e.getMessage() + "</Error>");

			sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw);
			sw = null;
		}

		return _responseXml.toString();
	}
}
