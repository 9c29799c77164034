/*
 * Carries what the map interface needs to show one layer, as strings set one by one. primaryKey
 * and mainFields hold preformatted text rather than lists, in the forms their field comments give,
 * such as OBJECTID:id and field:alias pairs joined by semicolons.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

/**
 * 图层在地图上用户界面显示所需要的基本信息的Bean
 * 
 */
public class Layer {

	/** 图层ID */
	private String id;

	/** 图层名称 */
	private String name;

	/** 图层数据表名 */
	private String tableName;

	/** 主键字段, 如 OBJECTID:id */
	private String primaryKey;

	/** 主要查询字段, 如 字段名:别名;字段名:别名 */
	private String mainFields;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getMainFields() {
		return mainFields;
	}

	public void setMainFields(String mainFields) {
		this.mainFields = mainFields;
	}
}
