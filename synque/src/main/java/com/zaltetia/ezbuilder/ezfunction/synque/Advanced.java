package com.zaltetia.ezbuilder.ezfunction.synque;

/**
 * Advanced拥有查询数据字段的Bean
 * 
 */
public class Advanced {

	/** 要素(字段)英文名称 */
	private String enName;

	/** 要素(字段)中文名称 */
	private String cnName;

	/** 要提取的数据字典表名 */
	private String ddTable;

	/** 数据字典表中的代码字段名 */
	private String ddFindCol;

	/** 数据字典表中的名称字段名 */
	private String ddGetCol;

	/** 要对数据字典表某些数据进行过滤的条件 */
	private String ddFilter;
	
	/** 字典表的【代码字段】的值 */
	private String dm;
	/** 字典表的【名称字段】的值 */
	private String mc;

	/**
	 * @return the dm
	 */
	public String getDm() {
		return dm;
	}

	/**
	 * @param dm the dm to set
	 */
	public void setDm(String dm) {
		// dm, mc and the dd fields never hold null once set; enName and cnName keep whatever is
		// passed, null included.
		this.dm = dm == null ? "":dm;
	}

	/**
	 * @return the mc
	 */
	public String getMc() {
		return mc;
	}

	/**
	 * @param mc the mc to set
	 */
	public void setMc(String mc) {
		this.mc = mc == null ? "":mc;
	}

	/**
	 * @return the ddFilter
	 */
	public String getDdFilter() {
		return ddFilter;
	}

	/**
	 * @param ddFilter the ddFilter to set
	 */
	public void setDdFilter(String ddFilter) {
		// null becomes "". getDictionaryTableFields calls equals on the filter and would fail on
		// null.
		this.ddFilter = ddFilter == null ? "":ddFilter;
	}

	/**
	 * @return the ddFindCol
	 */
	public String getDdFindCol() {
		return ddFindCol;
	}

	/**
	 * @param ddFindCol the ddFindCol to set
	 */
	public void setDdFindCol(String ddFindCol) {
		this.ddFindCol = ddFindCol == null? "":ddFindCol;
	}

	/**
	 * @return the ddGetCol
	 */
	public String getDdGetCol() {
		return ddGetCol;
	}

	/**
	 * @param ddGetCol the ddGetCol to set
	 */
	public void setDdGetCol(String ddGetCol) {
		this.ddGetCol = ddGetCol == null ? "":ddGetCol;
	}

	/**
	 * @return the ddTable
	 */
	public String getDdTable() {
		return ddTable;
	}

	/**
	 * @param ddTable the ddTable to set
	 */
	public void setDdTable(String ddTable) {
		this.ddTable = ddTable == null? "":ddTable;
	}

	/**
	 * @return the cnName
	 */
	public String getCnName() {
		return cnName;
	}

	/**
	 * @param cnName the cnName to set
	 */
	public void setCnName(String cnName) {
		// Stored as given, so getCnName can return null, unlike the dictionary fields.
		this.cnName = cnName;
	}

	/**
	 * @return the enName
	 */
	public String getEnName() {
		return enName;
	}

	/**
	 * @param enName the enName to set
	 */
	public void setEnName(String enName) {
		this.enName = enName;
	}
}
