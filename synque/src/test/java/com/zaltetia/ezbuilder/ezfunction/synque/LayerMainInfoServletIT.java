/*
 * Checks LayerMainInfoServlet. For a user, a domain and an owner, it lists that owner's granted
 * layers with their main query fields and primary key. The optional mn and fn parameters narrow
 * the grant.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

public class LayerMainInfoServletIT extends ServletTestSupport {

	@BeforeClass
	public static void load() throws Exception {
		// LM3 is granted but is owned by OTHER, so only LM1 and LM2 match owner LMO. In ROADS the
		// key and NOTE are at level 3, NAME at 1 and LEN at 2. The expected main fields,
		// NAME:名称;LEN:LEN, keep levels 1 and 2, using the alias or else the field name. BRIDGES
		// has only its key, at level 2, and still lists BID:BID.
		execute("Insert Into MG_LAYER Values ('LM1', '道路', 'ROADS', 'LMO')",
				"Insert Into MG_LAYER Values ('LM2', '桥梁', 'BRIDGES', 'LMO')",
				"Insert Into MG_LAYER Values ('LM3', '河流', 'RIVERS', 'OTHER')",
				"Insert Into MG_FIELD_PROPERTY Values ('LMO', 'ROADS', 'OBJECTID', null, 1, 3, null, 1)",
				"Insert Into MG_FIELD_PROPERTY Values ('LMO', 'ROADS', 'NAME', '名称', 0, 1, null, 2)",
				"Insert Into MG_FIELD_PROPERTY Values ('LMO', 'ROADS', 'LEN', null, 0, 2, null, 3)",
				"Insert Into MG_FIELD_PROPERTY Values ('LMO', 'ROADS', 'NOTE', '备注', 0, 3, null, 4)",
				"Insert Into MG_FIELD_PROPERTY Values ('LMO', 'BRIDGES', 'BID', null, 1, 2, null, 1)",
				"Insert Into MG_DATA_PRIVILEGE Values ('lm', 'gis', 'query', 'view', 'LM1')",
				"Insert Into MG_DATA_PRIVILEGE Values ('lm', 'gis', 'query', 'edit', 'LM2')",
				"Insert Into MG_DATA_PRIVILEGE Values ('lm', 'gis', 'query', 'view', 'LM3')");
	}

	@Test
	public void grantedLayersOfOwnerWithMainFieldsAndKey() throws Exception {
		Element root = get("LayerMainInfoServlet", "uid", "lm", "dn", "gis", "owner", "LMO");
		assertEquals(2, root.getElementsByTagName("Layer").getLength());
		Element layer = child(root, "Layer", 0);
		assertEquals("LM1", layer.getAttribute("id"));
		assertEquals("道路", layer.getAttribute("name"));
		assertEquals("ROADS", layer.getAttribute("tableName"));
		assertEquals("NAME:名称;LEN:LEN", child(layer, "MainQueryFields", 0).getTextContent());
		assertEquals("OBJECTID:id", child(layer, "PrimaryKey", 0).getTextContent());
		assertEquals("BID:BID", child(child(root, "Layer", 1), "MainQueryFields", 0).getTextContent());
	}

	@Test
	public void moduleAndFunctionNarrowTheGrant() throws Exception {
		// With mn and fn set, only the edit grant, LM2, remains. An unknown user gets an empty
		// SpatialLayer root rather than an error.
		Element root = get("LayerMainInfoServlet", "uid", "lm", "dn", "gis", "owner", "LMO", "mn", "query", "fn", "edit");
		assertEquals(1, root.getElementsByTagName("Layer").getLength());
		assertEquals("LM2", child(root, "Layer", 0).getAttribute("id"));

		root = get("LayerMainInfoServlet", "uid", "nobody", "dn", "gis", "owner", "LMO");
		assertEquals("SpatialLayer", root.getTagName());
		assertEquals(0, root.getElementsByTagName("Layer").getLength());
	}
}
