/*
 * Holds the attribute list of one layer feature together with an int flag that isIncludeMediaField
 * reads and setIsIncludeMediaField writes.
 */
package com.zaltetia.ezbuilder.ezfunction.synque;

import java.util.ArrayList;

/**
 * 拥有点信息中图层要素信息集合的Bean
 * 
 */
public class Feature {

	/** 返回的要素属性信息集 */
	private ArrayList attributes;
	
	/** 是否包含多媒体附件字段 */
	private int isIncludeMediaField;
	
	/**
	 * Returns the stored list object itself, so the caller and this bean share it.
	 */
	public ArrayList getAttributes() {
		return attributes;
	}

	public void setAttributes(ArrayList attributes) {
		this.attributes = attributes;
	}

	/**
	 * @return the isIncludeMediaField
	 */
	public int isIncludeMediaField() {
		return isIncludeMediaField;
	}

	/**
	 * @param isIncludeMediaField the isIncludeMediaField to set
	 */
	public void setIsIncludeMediaField(int isIncludeMediaField) {
		this.isIncludeMediaField = isIncludeMediaField;
	}
}
