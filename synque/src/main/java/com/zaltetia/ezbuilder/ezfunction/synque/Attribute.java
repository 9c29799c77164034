/*
 * Holds one attribute of a map object as a name and value pair of plain strings, filled through
 * the setters.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

/**
 * 地图对象的一个属性(字段)的Bean
 * 
 */
public class Attribute {

	/** 属性名称(字段别名) */
	private String name;

	/** 属性值 */
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
