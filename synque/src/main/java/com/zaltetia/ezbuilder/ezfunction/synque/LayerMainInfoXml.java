/*
 * Turns a list of Layer objects into the SpatialLayer XML document used by the map user interface.
 * Each layer becomes one Layer element with its main query fields and primary key wrapped in
 * CDATA. If anything throws, the partial output is discarded and an Error document is returned
 * instead.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import com.zaltetia.ezbuilder.ezfunction.logging.EzLogger;
import com.zaltetia.ezbuilder.ezfunction.util.Tools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 构造图层在地图上用户界面显示所需要的基本信息的类。
 * 
 * 
 */
public class LayerMainInfoXml {

	private static Logger logger = new EzLogger().getLogger("EZFUNCTION");
	private static final String XML_HEAD = "<?xml version = \"1.0\" encoding = \"UTF-8\"?>\r\n";
	/**
	 * The buffer is an instance field that each builder call recreates, so one instance must not
	 * build two documents at once.
	 */
	private StringBuffer _responseXml;
	private StringWriter sw = null;

	public LayerMainInfoXml() {
		super();
	}

	/**
	 * 构造图层在地图上用户界面显示所需要的基本信息的方法。
	 * 
	 * @param layerList
	 *            图层列表
	 * @return 含有指定图层信息的XML
	 */
	public String builder(ArrayList layerList) {
		_responseXml = new StringBuffer();
		_responseXml.append(XML_HEAD);
		try {
			_responseXml.append("<SpatialLayer>\r\n");
			int layerSize = layerList.size();
			for (int i = 0; i < layerSize; i++) {
				Layer layer = (Layer) layerList.get(i);
				// Only the name is escaped; id and tableName are inserted as given.
				_responseXml.append("  <Layer id = \"" + layer.getId()
						+ "\" name = \"" + Tools.xmlESC(layer.getName())
						+ "\" tableName = \"" + layer.getTableName() + "\">\r\n");
				// Because of string concatenation, a main-field string or key that was never set
				// appears here as the text "null".
				_responseXml.append("    <MainQueryFields><![CDATA["
						+ layer.getMainFields()
						+ "]]></MainQueryFields>\r\n");
				_responseXml.append("    <PrimaryKey><![CDATA[" + layer.getPrimaryKey() + "]]></PrimaryKey>\r\n");
				_responseXml.append("  </Layer>\r\n");
			}
			_responseXml.append("</SpatialLayer>");
		} catch (Exception e) {
			// The buffer is rebuilt from the header so that no half-written Layer elements reach
			// the caller.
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
