/*
 * Checks the advanced query configuration servlet against the shared H2 database. Step 1 lists the
 * configured query fields of a spatial layer, and step 2 lists the options of a dictionary table.
 * Rows are loaded once before the tests, and each reply's XML root is read through
 * ServletTestSupport.get.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

public class AdvancedQueryConfigServletIT extends ServletTestSupport {

	@BeforeClass
	public static void load() throws Exception {
		// The dictionary holds two codes. AQ1 gets two fields, with XB expected before XM because
		// its last value, 1, is lower. AQ2 gets an XB field with the filter DM = '2'. The id A&Q
		// and the XM alias, which holds quotes and an ampersand, check that these characters
		// survive the URL and the XML.
		execute("Create Table DICT_XB (DM Varchar2(10), MC Varchar2(20))",
				"Insert Into DICT_XB Values ('1', '男')",
				"Insert Into DICT_XB Values ('2', '女')",
				"Insert Into GA_DATA_FIELD_ALIAS Values ('AQ1', 'XM', '姓名 \"&\"', null, null, null, null, 2)",
				"Insert Into GA_DATA_FIELD_ALIAS Values ('AQ1', 'XB', '性别', 'DICT_XB', 'DM', 'MC', null, 1)",
				"Insert Into GA_DATA_FIELD_ALIAS Values ('AQ2', 'XB', '性别', 'DICT_XB', 'DM', 'MC', 'DM = ''2''', 1)",
				"Insert Into GA_DATA_FIELD_ALIAS Values ('A&Q', 'XB', '性别', 'DICT_XB', 'DM', 'MC', null, 1)");
	}

	@Test
	public void queryFieldsInSequenceOrder() throws Exception {
		Element root = get("AdvancedQueryConfigServlet", "step", "1", "spaLyrId", "AQ1");
		assertEquals("AQ1", root.getAttribute("id"));
		assertEquals(2, root.getElementsByTagName("Field").getLength());
		assertEquals("XB", child(root, "Field", 0).getAttribute("enName"));
		assertEquals("DICT_XB", child(root, "Field", 0).getAttribute("dictTabName"));
		assertEquals("XM", child(root, "Field", 1).getAttribute("enName"));
		assertEquals("姓名 \"&\"", child(root, "Field", 1).getAttribute("cnName"));

		root = get("AdvancedQueryConfigServlet", "step", "1", "spaLyrId", "A&Q");
		assertEquals("A&Q", root.getAttribute("id"));
		assertEquals(1, root.getElementsByTagName("Field").getLength());
	}

	@Test
	public void dictionaryOptionsOnlyForConfiguredCombinations() throws Exception {
		// An empty fw is expected to give both codes, as the alias rows without a filter would.
		Element root = get("AdvancedQueryConfigServlet", "step", "2", "dtn", "DICT_XB", "dfn", "DM", "mfn", "MC", "fw", "");
		assertEquals(2, root.getElementsByTagName("Option").getLength());
		assertEquals("1", child(root, "Option", 0).getAttribute("value"));
		assertEquals("男", child(root, "Option", 0).getAttribute("text"));

		root = get("AdvancedQueryConfigServlet", "step", "2", "dtn", "DICT_XB", "dfn", "DM", "mfn", "MC", "fw", "DM = '2'");
		assertEquals(1, root.getElementsByTagName("Option").getLength());
		assertEquals("女", child(root, "Option", 0).getAttribute("text"));

		// No alias row has the filter 1 = 1, so a DictTable root with no options is expected.
		root = get("AdvancedQueryConfigServlet", "step", "2", "dtn", "DICT_XB", "dfn", "DM", "mfn", "MC", "fw", "1 = 1");
		assertEquals("DictTable", root.getTagName());
		assertEquals(0, root.getElementsByTagName("Option").getLength());

		root = get("AdvancedQueryConfigServlet", "step", "2", "dtn", "DICT&XB", "dfn", "DM", "mfn", "MC", "fw", "");
		assertEquals("DICT&XB", root.getAttribute("name"));
		assertEquals(0, root.getElementsByTagName("Option").getLength());
	}
}
