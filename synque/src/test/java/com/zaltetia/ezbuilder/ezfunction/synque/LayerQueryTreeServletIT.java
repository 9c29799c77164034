/*
 * Checks that LayerQueryTreeServlet turns the theme nodes granted to a user into nested folder and
 * item elements. Each item's details are packed into a single value separated by bars.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

public class LayerQueryTreeServletIT extends ServletTestSupport {

	/**
	 * QT1 and QT3 have no table and become folders, while QT2 and QT4 have tables and become
	 * items. QT3 sits under QT1 and QT4 under QT3, which makes the tree two folders deep.
	 */
	@BeforeClass
	public static void load() throws Exception {
		// ezspatial-code of WEB-INF/ez-function-config.xml is EZSPATIAL
		execute("Insert Into MG_THEME_TREE (LAYER_ID, PARENT_ID, EZSPATIAL_CODE, ALIAS_NAME, SORT_ORDER) Values ('QT1', null, 'EZSPATIAL', '基础', 1)",
				"Insert Into MG_THEME_TREE Values ('QT2', 'QT1', 'EZSPATIAL', 'L9', '道路', 'GIS', 'ROADS', 'NAME', 'http://svc', '127.0.0.1', 'A=1', 'NAME', 2)",
				"Insert Into MG_THEME_TREE (LAYER_ID, PARENT_ID, EZSPATIAL_CODE, ALIAS_NAME, SORT_ORDER) Values ('QT3', 'QT1', 'EZSPATIAL', '交通 & 水系', 3)",
				"Insert Into MG_THEME_TREE (LAYER_ID, PARENT_ID, EZSPATIAL_CODE, SPATIAL_LAYER_ID, ALIAS_NAME, OWNER, TABLE_NAME, QUERY_FIELD_NAME, SORT_ORDER) Values ('QT4', 'QT3', 'EZSPATIAL', 'L8', '河流', 'GIS', 'RIVERS', 'NAME', 4)",
				"Insert Into MG_THEME_PRIVILEGE Values ('qt', 'gis', 'query', 'view', 'QT1')",
				"Insert Into MG_THEME_PRIVILEGE Values ('qt', 'gis', 'query', 'view', 'QT2')",
				"Insert Into MG_THEME_PRIVILEGE Values ('qt', 'gis', 'query', 'view', 'QT3')",
				"Insert Into MG_THEME_PRIVILEGE Values ('qt', 'gis', 'query', 'view', 'QT4')");
	}

	@Test
	public void grantedThemesNestFoldersAndItems() throws Exception {
		Element root = get("LayerQueryTreeServlet", "uid", "qt", "dn", "gis");
		Element folder = child(root, "folder", 0);
		assertEquals("QT1", folder.getAttribute("id"));
		assertEquals("基础", folder.getAttribute("name"));
		Element item = child(folder, "item", 0);
		assertEquals("QT2", item.getAttribute("id"));
		// The value joins layer id, spatial layer id, alias, owner.table, query field, source URI,
		// map service IP, filter and order filter. QT4 has no values for the last four, so its
		// value ends in empty parts rather than null.
		assertEquals("QT2|L9|道路|GIS.ROADS|NAME|http://svc|127.0.0.1|A=1|NAME", item.getAttribute("value"));
		Element nested = child(folder, "folder", 0);
		assertEquals("交通 & 水系", nested.getAttribute("name"));
		assertEquals("QT4|L8|河流|GIS.RIVERS|NAME||||", child(nested, "item", 0).getAttribute("value"));
	}
}
