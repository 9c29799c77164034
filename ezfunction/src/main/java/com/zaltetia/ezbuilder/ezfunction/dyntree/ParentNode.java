/*
 * Carries one loaded tree level from the DAO to the XML writer: the child list, whether more
 * children remain, the start for the next page, a parent id and whether scripts are in use.
 */
package com.zaltetia.ezbuilder.ezfunction.dyntree;

import java.util.ArrayList;

public class ParentNode {

	private boolean isContinue;
	private int nextStart = 0;
	private String id;
	/**
	 * Holds ChildNode objects, and the XML writer casts each entry to ChildNode.
	 */
	private ArrayList childNodes;
	private boolean useScript;

	public ArrayList getChildNodes() {
		return childNodes;
	}

	public void setChildNodes(ArrayList childNodes) {
		this.childNodes = childNodes;
	}

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	public int getNextStart() {
		return nextStart;
	}

	public void setNextStart(int nextStart) {
		this.nextStart = nextStart;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isUseScript() {
		return useScript;
	}

	public void setUseScript(boolean useScript) {
		this.useScript = useScript;
	}
}
