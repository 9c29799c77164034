/*
 * Turns a ParentNode into the XML reply for one tree level. The reply is a parent_node element
 * whose attributes carry the paging flag, the script flag, the next start and the parent id.
 * Inside it is one self-closing node element per child, in list order.
 */
package com.zaltetia.ezbuilder.ezfunction.dyntree;

import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;
import com.zaltetia.ezbuilder.ezfunction.util.Tools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class DynamicWebTreeXml {

	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");
	private static final String XML_HEAD = "<?xml version = \"1.0\" encoding = \"UTF-8\"?>\r\n";
	private StringBuffer _responseXml = null;
	private StringWriter sw = null;


	public String buildDynamicWebTreeResponseXml(ParentNode parentNode) {

		// The buffer is reset on each call, so an instance holds only the latest reply.
		_responseXml = new StringBuffer();
		_responseXml.append(XML_HEAD);

		try {
			_responseXml.append(new StringBuffer().append(
					"<parent_node continue = \"").append(
					parentNode.isContinue()).append("\" use_script = \"")
					.append(parentNode.isUseScript()).append(
							"\" current_start = \"").append(
							parentNode.getNextStart()).append(
							"\" parent_id = \"")
					.append(Tools.xmlESC(parentNode.getId())).append("\">\r\n").toString());
			ArrayList childNodes = parentNode.getChildNodes();
			ChildNode childNode = null;
			int cnSize = childNodes.size();
			for (int i = 0; i < cnSize; i++) {
				childNode = (ChildNode) childNodes.get(i);
				// Text and script are written without escaping here because the DAO already
				// escaped them; the other values are escaped here, and the where value fills both
				// where_value and check_value.
				_responseXml.append(new StringBuffer().append(
						"  <node text = \"").append(childNode.getText())
						.append("\" level = \"")
						.append(childNode.getLevel()).append(
								"\" img_normal = \"").append(
								Tools.xmlESC(childNode.getImgNormal())).append(
								"\" img_expanded = \"").append(
								Tools.xmlESC(childNode.getImgExpanded())).append(
								"\" has_child = \"").append(
								childNode.isHasChild()).append(
								"\" script = \"").append(
								childNode.getScript()).append(
								"\" where_value = \"").append(
								Tools.xmlESC(childNode.getWhereValue())).append(
								"\" check_value = \"").append(
								Tools.xmlESC(childNode.getWhereValue())).append("\" other = \"").append(
								Tools.xmlESC(childNode.getOther())).append("\" />\r\n").toString());
			}
			_responseXml.append("</parent_node>");
		} catch (Exception e) {
			_responseXml.append(new StringBuffer().append("<Error>").append(
					e.getMessage()).append("</Error>").toString());
			sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw);
			sw = null;
		}
		return _responseXml.toString();
	}
}
