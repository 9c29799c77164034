package com.zaltetia.ezbuilder.ezfunction.synque;

import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;
import com.zaltetia.ezbuilder.ezfunction.util.Tools;
import com.zaltetia.management.data.ThemeTree;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 构造图层树Xml的类。
 * 
 * 
 */
public class LayerQueryTreeXml {

	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");
	private static final String XML_HEAD = "<?xml version = \"1.0\" encoding = \"UTF-8\"?>\r\n";
	private StringBuffer _responseXml;
	private StringWriter sw = null;

	public LayerQueryTreeXml() {
		super();
	}

	/**
	 * 构造图层树Xml的方法。
	 * 
	 * @param themeList
	 *            专题树列表
	 * @return 专题树列表XML
	 */
	public String builder(List themeList) {
		_responseXml = new StringBuffer();
		_responseXml.append(XML_HEAD);
		try {
			_responseXml
					.append("<root id = \"root\" name = \"选择所有图层\" value = \"\">\r\n");
			int themeSize = themeList.size();
			for (int i = 0; i < themeSize; i++) {
				ThemeTree themeTree = (ThemeTree) themeList.get(i);
				childBuilder(themeTree);
			}
			_responseXml.append("</root>");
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

	private void childBuilder(ThemeTree themeTree) throws Exception {
		_responseXml.append("  <folder id = \"" + themeTree.getLayerId()
				+ "\" name = \"" + Tools.xmlESC(themeTree.getAliasName())
				+ "\" value = \"\">\r\n");
		List childThemeTreeList = themeTree.getThemeTree();
		if (childThemeTreeList != null) {
			int size = childThemeTreeList.size();
			for (int i = 0; i < size; i++) {
				ThemeTree childThemeTree = (ThemeTree) childThemeTreeList.get(i);
				if (!childThemeTree.getTableName().equalsIgnoreCase("UnKnown")) {
					ThemeTree themeLayer = childThemeTree;
					_responseXml
							.append("    <item id = \"" + themeLayer.getLayerId()
									+ "\" value = \""
									+ Tools.xmlESC(themeLayer.getLayerId() + "|"
											+ themeLayer.getSpatialLayerId() + "|"
											+ themeLayer.getAliasName() + "|"
											+ themeLayer.getOwner() + "."
											+ themeLayer.getTableName() + "|"
											+ themeLayer.getQueryFieldName() + "|"
											+ (themeLayer.getSourceURI() == null ? ""
													: themeLayer.getSourceURI())
											+ "|"
											+ (themeLayer.getMapServiceIP() == null ? ""
													: themeLayer.getMapServiceIP())
											+ "|"
											+ (themeLayer.getFilter() == null ? ""
													: themeLayer.getFilter())
											+ "|"+(themeLayer.getOrder_filter() == null ? "" : themeLayer.getOrder_filter()))
									+ "\">" + Tools.xmlESC(themeLayer.getAliasName())
									+ "</item>\r\n");
				} else {
					childBuilder(childThemeTree);
				}
			}
		}
		_responseXml.append("  </folder>\r\n");
	}
}
