/*
 * Renders the theme tree as XML under a single root element. Each top-level ThemeTree becomes a
 * folder. Its children with a real table name become item elements, while those whose table name
 * is "UnKnown" are expanded recursively as nested folders. Any exception during the walk discards
 * the partial tree and returns an Error document.
 */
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
	/**
	 * The buffer is rebuilt on each builder call and shared by the recursive childBuilder calls,
	 * so only one build may run per instance at a time.
	 */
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
				// Exceptions thrown anywhere in the recursion propagate to this loop, so one bad
				// node replaces the whole tree with an Error document.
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
		// A null child list produces an empty folder element.
		List childThemeTreeList = themeTree.getThemeTree();
		if (childThemeTreeList != null) {
			int size = childThemeTreeList.size();
			for (int i = 0; i < size; i++) {
				ThemeTree childThemeTree = (ThemeTree) childThemeTreeList.get(i);
				// The comparison ignores case, and calling it on a null table name throws, which
				// ends the build through the catch.
				if (!childThemeTree.getTableName().equalsIgnoreCase("UnKnown")) {
					// The value joins nine fields with "|". Example: layer 12, spatial layer 3,
					// alias Roads, owner GIS, table ROAD, query field NAME and the last four null
					// gives "12|3|Roads|GIS.ROAD|NAME||||". Only the last four fields turn null
					// into an empty string.
					_responseXml
							.append("    <item id = \"" + childThemeTree.getLayerId()
									+ "\" value = \""
									+ Tools.xmlESC(childThemeTree.getLayerId() + "|"
											+ childThemeTree.getSpatialLayerId() + "|"
											+ childThemeTree.getAliasName() + "|"
											+ childThemeTree.getOwner() + "."
											+ childThemeTree.getTableName() + "|"
											+ childThemeTree.getQueryFieldName() + "|"
											+ (childThemeTree.getSourceURI() == null ? ""
													: childThemeTree.getSourceURI())
											+ "|"
											+ (childThemeTree.getMapServiceIP() == null ? ""
													: childThemeTree.getMapServiceIP())
											+ "|"
											+ (childThemeTree.getFilter() == null ? ""
													: childThemeTree.getFilter())
											+ "|"+(childThemeTree.getOrder_filter() == null ? "" : childThemeTree.getOrder_filter()))
									+ "\">" + Tools.xmlESC(childThemeTree.getAliasName())
									+ "</item>\r\n");
				} else {
					// Nested folders use the same indentation as top-level ones, so the
					// indentation does not reflect depth.
					childBuilder(childThemeTree);
				}
			}
		}
		_responseXml.append("  </folder>\r\n");
	}
}
