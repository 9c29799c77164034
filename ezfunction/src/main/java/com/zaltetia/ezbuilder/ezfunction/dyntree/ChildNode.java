/*
 * Holds one tree entry built by the tree DAO and written out as a node element: its label, its
 * level, the where value used to query its children, an optional click script, an extra column, a
 * child flag and two image paths.
 */
package com.zaltetia.ezbuilder.ezfunction.dyntree;

public class ChildNode {

	private int level;
	private String whereValue;
	private String text;

	private String script = "";

	private String other = "";

	private boolean hasChild = false;

	private String imgNormal;
	private String imgExpanded;

	public String getImgExpanded() {
		return imgExpanded;
	}

	public void setImgExpanded(String imgExpanded) {
		this.imgExpanded = imgExpanded;
	}

	public String getImgNormal() {
		return imgNormal;
	}

	public void setImgNormal(String imgNormal) {
		this.imgNormal = imgNormal;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// A null label becomes a fixed default label, so the XML writer never prints null as text.
		this.text = text == null ? "无名称" : text;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getWhereValue() {
		return whereValue;
	}

	public void setWhereValue(String whereValue) {
		// Null becomes empty, so the value can be split, compared and prefixed without null
		// checks.
		this.whereValue = whereValue == null ? "" : whereValue;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
}
