/*
 * Exercises the Apanage query tree. The servlet's first level returns the top organisation with a
 * border script, and deeper levels page through children three at a time. DynamicWebTreeDao is
 * also driven directly with a configuration built in the test.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import static org.junit.Assert.assertEquals;

import com.zaltetia.ezbuilder.ezfunction.dyntree.ChildNode;
import com.zaltetia.ezbuilder.ezfunction.dyntree.DynamicWebTreeConfig;
import com.zaltetia.ezbuilder.ezfunction.dyntree.DynamicWebTreeDao;
import com.zaltetia.ezbuilder.ezfunction.dyntree.ParentNode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

public class ApanageQueryTreeServletIT extends ServletTestSupport {

	@BeforeClass
	public static void load() throws Exception {
		// Rows 110 to 140 share parent 100, and only 110 has a child, 111; the has_child checks
		// rely on this. The sixth value is the border string placed in the script, and the seventh
		// comes back as other.
		execute("Insert Into T_ZZJG Values ('100', '市局', null, 11, 1, '1,2;3,4', 'CITY', 1)",
				"Insert Into T_ZZJG Values ('110', '分局A', '100', 12, 1, '5,6', 'DIST', 1)",
				"Insert Into T_ZZJG Values ('120', '分局B', '100', 12, 1, '7,8', 'DIST', 2)",
				"Insert Into T_ZZJG Values ('130', '分局C', '100', 12, 1, '9,9', 'DIST', 3)",
				"Insert Into T_ZZJG Values ('140', '分局D', '100', 12, 1, '4,4', 'DIST', 4)",
				"Insert Into T_ZZJG Values ('111', '派出所', '110', 13, 1, '1,1', 'PCS', 1)");
	}

	@Test
	public void firstLevelCarriesBorderAndQuotedPk() throws Exception {
		// The quote in pk is expected to reach the script unchanged, inside double quotes.
		Element root = get("ApanageQueryTreeServlet", "level", "0", "pk", "p'k", "parentId", "root");
		assertEquals("root", root.getAttribute("parent_id"));
		assertEquals(1, root.getElementsByTagName("node").getLength());
		Element node = child(root, "node", 0);
		assertEquals("市局", node.getAttribute("text"));
		assertEquals("100", node.getAttribute("where_value"));
		assertEquals("CITY", node.getAttribute("other"));
		assertEquals("ezfunction.SynthesisQuery.immitApanageBorder(\"1,2;3,4\",\"p'k\");",
				node.getAttribute("script"));
	}

	@Test
	public void childLevelIsPaged() throws Exception {
		// Four children give a first page of three, with continue true and current_start 3. A
		// request starting at 3 then gets the fourth child, 分局D, and continue false.
		Element root = get("ApanageQueryTreeServlet", "level", "1", "whereValue", "100", "pk", "pk1");
		assertEquals("true", root.getAttribute("continue"));
		assertEquals("3", root.getAttribute("current_start"));
		assertEquals(3, root.getElementsByTagName("node").getLength());
		assertEquals("分局A", child(root, "node", 0).getAttribute("text"));
		assertEquals("true", child(root, "node", 0).getAttribute("has_child"));
		assertEquals("false", child(root, "node", 1).getAttribute("has_child"));

		root = get("ApanageQueryTreeServlet", "level", "1", "whereValue", "100", "pk", "pk1", "currentStart", "3");
		assertEquals("false", root.getAttribute("continue"));
		assertEquals(1, root.getElementsByTagName("node").getLength());
		assertEquals("分局D", child(root, "node", 0).getAttribute("text"));
	}

	@Test
	public void missingLevelIsAnError() throws Exception {
		// Without level the servlet answers 500. The connection is opened directly because get
		// reads the input stream, which throws on an error status.
		HttpURLConnection conn = (HttpURLConnection) new URL(
				"http://localhost:8080/ezfunction/ApanageQueryTreeServlet?pk=pk1").openConnection();
		assertEquals(500, conn.getResponseCode());
	}

	@Test
	public void leftoverPlaceholdersTakeTheFirstWhereEntry() throws Exception {
		// Each level's where expression has three placeholders, but the where value 100,12 has two
		// entries. The expected results fit a leftover placeholder taking the first entry: SSJGDM
		// = 100 And ZZJGLX = 12 And ZZJGDM <> 100 matches all four children. Node 110's where
		// value is 110 || ',' || (12 + 1) = 110,13. Checking for children with 110,13 finds 111,
		// so node 110 has a child and node 120 has none.
		Hashtable config = new Hashtable();
		for (int level = 1; level <= 2; level++) {
			DynamicWebTreeConfig dwtConfig = new DynamicWebTreeConfig();
			dwtConfig.setFromTable("T_ZZJG");
			dwtConfig.setFields("ZZJGMC, ZZJGDM || ',' || (ZZJGLX + 1), null, null, SSTCMC");
			dwtConfig.setWhereExpression("SSJGDM = ? And ZZJGLX = ? And ZZJGDM <> ?");
			dwtConfig.setOrderByField("NO");
			dwtConfig.setValidateChild(true);
			config.put(String.valueOf(level), dwtConfig);
		}
		ParentNode parentNode = new DynamicWebTreeDao().getTreeNodes(1, "100,12", 0, config);
		assertEquals(4, parentNode.getChildNodes().size());
		ChildNode node = (ChildNode) parentNode.getChildNodes().get(0);
		assertEquals("110,13", node.getWhereValue());
		assertEquals(true, node.isHasChild());
		assertEquals(false, ((ChildNode) parentNode.getChildNodes().get(1)).isHasChild());
	}
}
