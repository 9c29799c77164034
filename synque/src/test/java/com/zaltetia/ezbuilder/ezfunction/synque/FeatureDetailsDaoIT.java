/*
 * Checks FeatureDetailsDao against the FDO.WELLS table and its MG_FIELD_PROPERTY rows. It covers
 * which fields of one object become attributes, in what order and under which names, and what a
 * missing object or a table name without an owner returns.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

public class FeatureDetailsDaoIT extends ServletTestSupport {

	@BeforeClass
	public static void load() throws Exception {
		// OBJECTID is the key, PHOTO is the media field, and display levels run from 1 to 4. Only
		// levels 2 and 3 are expected to appear, which drops the key and MEMO. PHOTO is expected
		// last although its field order is 2.
		execute("Create Schema FDO",
				"Create Table FDO.WELLS (OBJECTID Varchar2(10), NAME Varchar2(20), PHOTO Varchar2(50), DEPTH Number, MEMO Varchar2(20))",
				"Insert Into FDO.WELLS Values ('7', '一号井', 'a.jpg', null, 'hidden')",
				"Insert Into MG_FIELD_PROPERTY Values ('FDO', 'WELLS', 'OBJECTID', null, 1, 1, null, 1)",
				"Insert Into MG_FIELD_PROPERTY Values ('FDO', 'WELLS', 'PHOTO', '照片', 0, 3, 'media', 2)",
				"Insert Into MG_FIELD_PROPERTY Values ('FDO', 'WELLS', 'NAME', '名称', 0, 2, null, 3)",
				"Insert Into MG_FIELD_PROPERTY Values ('FDO', 'WELLS', 'DEPTH', null, 0, 3, null, 4)",
				"Insert Into MG_FIELD_PROPERTY Values ('FDO', 'WELLS', 'MEMO', '备注', 0, 4, null, 5)");
	}

	@Test
	public void attributesOfOneMapObject() throws Exception {
		FeatureDetailsDao dao = new FeatureDetailsDao();
		Feature feature = dao.queryFeatureDetails("FDO.WELLS", "7");
		assertEquals(1, feature.isIncludeMediaField());
		ArrayList attributes = feature.getAttributes();
		assertEquals(3, attributes.size());
		assertEquals("名称", ((Attribute) attributes.get(0)).getName());
		assertEquals("一号井", ((Attribute) attributes.get(0)).getValue());
		assertEquals("DEPTH", ((Attribute) attributes.get(1)).getName());
		// A null column value is expected as &nbsp;, and a field without an alias under its own
		// name.
		assertEquals("&nbsp;", ((Attribute) attributes.get(1)).getValue());
		assertEquals("PHOTO", ((Attribute) attributes.get(2)).getName());
		assertEquals("a.jpg", ((Attribute) attributes.get(2)).getValue());

		// An unknown id still returns a Feature, but its attributes are null.
		assertNull(dao.queryFeatureDetails("FDO.WELLS", "8").getAttributes());
	}

	@Test
	public void tableNameWithoutOwnerGivesNull() throws Exception {
		assertNull(new FeatureDetailsDao().queryFeatureDetails("WELLS", "7"));
	}
}
