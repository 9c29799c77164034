/*
 * Builds the node configuration for the six levels of the territory query tree, all read from
 * table T_ZZJG, and keeps it in a Hashtable keyed "1" to "6". Level 1 selects a single
 * organisation of type 11, with no paging and no child check. Each deeper level selects rows of
 * the next type, 12 to 16, through an SSJGDM placeholder, paged 3, 5 or 10 at a time. Every level
 * uses the same column aliases and the same click script and differs only in type code, page size
 * and icon. The map is built on the first call and cached.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import com.zaltetia.ezbuilder.ezfunction.dyntree.DynamicWebTreeConfig;

import java.util.Hashtable;

/**
 * 属地查询树节点映射配置类
 * 
 * 
 */
public class ApanageQueryTreeConfig {

	/**
	 * Filled by the first getConfig call; later calls on the same instance return it unchanged and
	 * ignore their primaryKey, so the key from the first call is the one built into every SCRIPT
	 * column.
	 */
	private Hashtable _apanageQueryTreeMapping = null;

	public Hashtable getConfig(String primaryKey) {
		if (_apanageQueryTreeMapping == null) {
			_apanageQueryTreeMapping = new Hashtable();

			// 转义单引号，使其只能作为SQL字符串常量的内容
			primaryKey = primaryKey == null ? null : primaryKey.replace("'", "''");

			// 1级树节点
			DynamicWebTreeConfig dwtConfig = new DynamicWebTreeConfig();
			dwtConfig.setFromTable("T_ZZJG");
			// In Oracle, ROWNUM = 1 keeps only the first qualifying row, so the first level has at
			// most one root node.
			dwtConfig.setWhereExpression("ZZJGLX = 11 And SFYX = 1 And ROWNUM = 1");
			// SCRIPT is an SQL string expression that puts a comma in front of the key and wraps
			// the key in double quotes. For example, key abc becomes ',"' || 'abc' || '"', which
			// yields the text ,"abc". Key a'b is escaped above to 'a''b' and yields ,"a'b". A null
			// key is joined in as the word null.
			dwtConfig.setFields("ZZJGMC TEXT, ZZJGDM WHEREVALUE, BJZBZ SCRIPT_BORDER, (',\"' || '"
					+ primaryKey
					+ "' || '\"') SCRIPT, SSTCMC OTHER, ROWNUM RN");
			dwtConfig.setValidateChild(false); // 不需要检索子节点
			dwtConfig.setPagination(false); // 不需要分页
			dwtConfig.setOrderByField("NO");
			dwtConfig.setScriptFunction("ezfunction.SynthesisQuery.immitApanageBorder"); // 设置单击节点后要执行的脚本函数
			dwtConfig.setLevelImgNormal("jinghui.gif"); // 树节点图标
			dwtConfig.setLevelImgExpanded("jinghui.gif");
			_apanageQueryTreeMapping.put("1", dwtConfig);

			// 2级树节点
			dwtConfig = new DynamicWebTreeConfig();
			dwtConfig.setFromTable("T_ZZJG");
			// Unlike level 1, levels 2 to 6 filter on SSJGDM through a ? placeholder, and the
			// ZZJGLX code goes up by one per level, from 12 here to 16 at level 6.
			dwtConfig.setWhereExpression("SSJGDM = ? And ZZJGLX = 12 And SFYX = 1");
			dwtConfig.setFields("ZZJGMC TEXT, ZZJGDM WHEREVALUE, BJZBZ SCRIPT_BORDER, (',\"' || '"
					+ primaryKey
					+ "' ||  '\"') SCRIPT,  SSTCMC OTHER");
			dwtConfig.setValidateChild(true); // 需要检索子节点
			dwtConfig.setPagination(true); // 需要分页
			dwtConfig.setOrderByField("NO");
			dwtConfig.setStep(3); // 每次查询多少记录
			dwtConfig.setScriptFunction("ezfunction.SynthesisQuery.immitApanageBorder"); // 设置单击节点后要执行的脚本函数
			dwtConfig.setLevelImgNormal("house.gif"); // 树节点图标
			dwtConfig.setLevelImgExpanded("house.gif");
			_apanageQueryTreeMapping.put("2", dwtConfig);

			// 3级树节点
			dwtConfig = new DynamicWebTreeConfig();
			dwtConfig.setFromTable("T_ZZJG");
			dwtConfig.setWhereExpression("SSJGDM = ? And ZZJGLX = 13 And SFYX = 1");
			dwtConfig.setFields("ZZJGMC TEXT, ZZJGDM WHEREVALUE, BJZBZ SCRIPT_BORDER, (',\"' || '"
					+ primaryKey
					+ "' || '\"') SCRIPT,  SSTCMC OTHER");
			dwtConfig.setValidateChild(true); // 需要检索子节点
			dwtConfig.setPagination(true); // 需要分页
			dwtConfig.setOrderByField("NO");
			dwtConfig.setStep(5); // 每次查询多少记录
			dwtConfig.setScriptFunction("ezfunction.SynthesisQuery.immitApanageBorder"); // 设置单击节点后要执行的脚本函数
			dwtConfig.setLevelImgNormal("building.gif"); // 树节点图标
			dwtConfig.setLevelImgExpanded("building.gif");
			_apanageQueryTreeMapping.put("3", dwtConfig);

			//4级树节点
			dwtConfig = new DynamicWebTreeConfig();
			dwtConfig.setFromTable("T_ZZJG");
			dwtConfig.setWhereExpression("SSJGDM = ? And ZZJGLX = 14 And SFYX = 1");
			dwtConfig.setFields("ZZJGMC TEXT, ZZJGDM WHEREVALUE, BJZBZ SCRIPT_BORDER, (',\"' || '"
					+ primaryKey
					+ "' || '\"') SCRIPT,  SSTCMC OTHER");
			dwtConfig.setValidateChild(true); // 需要检索子节点
			dwtConfig.setPagination(true); // 需要分页
			dwtConfig.setOrderByField("NO");
			dwtConfig.setStep(10); // 每次查询多少记录
			dwtConfig.setScriptFunction("ezfunction.SynthesisQuery.immitApanageBorder"); // 设置单击节点后要执行的脚本函数
			dwtConfig.setLevelImgNormal("jiedao.gif"); // 树节点图标
			dwtConfig.setLevelImgExpanded("jiedao.gif");
			_apanageQueryTreeMapping.put("4", dwtConfig);

			//5级树节点
			dwtConfig = new DynamicWebTreeConfig();
			dwtConfig.setFromTable("T_ZZJG");
			dwtConfig.setWhereExpression("SSJGDM = ? And ZZJGLX = 15 And SFYX = 1");
			dwtConfig.setFields("ZZJGMC TEXT, ZZJGDM WHEREVALUE, BJZBZ SCRIPT_BORDER, (',\"' || '"
					+ primaryKey
					+ "' || '\"') SCRIPT,  SSTCMC OTHER");
			dwtConfig.setValidateChild(true); // 需要检索子节点
			dwtConfig.setPagination(true); // 需要分页
			dwtConfig.setOrderByField("NO");
			dwtConfig.setStep(10); // 每次查询多少记录
			dwtConfig.setScriptFunction("ezfunction.SynthesisQuery.immitApanageBorder"); // 设置单击节点后要执行的脚本函数
			dwtConfig.setLevelImgNormal("jieluxiang.gif"); // 树节点图标
			dwtConfig.setLevelImgExpanded("jieluxiang.gif");
			_apanageQueryTreeMapping.put("5", dwtConfig);

			//6级树节点
			dwtConfig = new DynamicWebTreeConfig();
			dwtConfig.setFromTable("T_ZZJG");
			dwtConfig.setWhereExpression("SSJGDM = ? And ZZJGLX = 16 And SFYX = 1");
			dwtConfig.setFields("ZZJGMC TEXT, ZZJGDM WHEREVALUE, BJZBZ SCRIPT_BORDER, (',\"' || '"
					+ primaryKey
					+ "' || '\"') SCRIPT,  SSTCMC OTHER");
			dwtConfig.setValidateChild(true); // 需要检索子节点
			dwtConfig.setPagination(true); // 需要分页
			dwtConfig.setOrderByField("NO");
			dwtConfig.setStep(10); // 每次查询多少记录
			dwtConfig.setScriptFunction("ezfunction.SynthesisQuery.immitApanageBorder"); // 设置单击节点后要执行的脚本函数
			dwtConfig.setLevelImgNormal("quxiangzhen.gif"); // 树节点图标
			dwtConfig.setLevelImgExpanded("quxiangzhen.gif");
			_apanageQueryTreeMapping.put("6", dwtConfig);
		}

		// Returns the cached map itself, so any change a caller makes to it stays in place for
		// later calls on this instance.
		return _apanageQueryTreeMapping;
	}
}
