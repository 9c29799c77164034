/*
 * Describes how one tree level is queried and shown: the parts of the SELECT the DAO builds,
 * paging, whether to probe for children, the script function name, the level's images, and which
 * comma-separated where entries are carried along instead of bound as parameters. Instances are
 * looked up from a Hashtable keyed by the level number as a string.
 */
package com.zaltetia.ezbuilder.ezfunction.dyntree;

public class DynamicWebTreeConfig {

	private String fromTable;
	private String fields;
	private String orderByField;
	private String groupByField;
	private String whereExpression;
	private String scriptFunction;
	private boolean isPagination = false;
	/**
	 * When true, the DAO runs a one-row probe against the next level for each child; otherwise
	 * every child is marked as having children.
	 */
	private boolean isValidateChild = false;

	/**
	 * Page size. With paging on, the DAO fetches step + 1 rows, and the extra row shows whether
	 * more remain.
	 */
	private int step = 0;

	public String levelImgNormal = "";
	public String levelImgExpanded = "";
	/**
	 * spanWhereStart and spanWhereEnd pick a one-based inclusive range of the incoming where
	 * entries, so 2 and 3 take the second and third. Every entry before spanWhereEnd is left out
	 * of parameter binding, and a start of 0 turns the range off.
	 */
	public int spanWhereStart = 0;
	public int spanWhereEnd = 0;
	/**
	 * With 1, the picked entries are quoted and added to the script arguments; with 0, they are
	 * prefixed to each child's where value.
	 */
	public int spanWherePos = 0;

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public String getFromTable() {
		return fromTable;
	}

	public void setFromTable(String fromTable) {
		this.fromTable = fromTable;
	}

	public String getWhereExpression() {
		return whereExpression;
	}

	public void setWhereExpression(String whereExpression) {
		this.whereExpression = whereExpression;
	}

	public boolean isPagination() {
		return isPagination;
	}

	public void setPagination(boolean isPagination) {
		this.isPagination = isPagination;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getLevelImgExpanded() {
		return levelImgExpanded;
	}

	public void setLevelImgExpanded(String levelImgExpanded) {
		this.levelImgExpanded = levelImgExpanded;
	}

	public String getLevelImgNormal() {
		return levelImgNormal;
	}

	public void setLevelImgNormal(String levelImgNormal) {
		this.levelImgNormal = levelImgNormal;
	}

	public String getOrderByField() {
		return orderByField;
	}

	public void setOrderByField(String orderByField) {
		this.orderByField = orderByField;
	}

	public boolean isValidateChild() {
		return isValidateChild;
	}

	public void setValidateChild(boolean isValidateChild) {
		this.isValidateChild = isValidateChild;
	}

	public String getScriptFunction() {
		return scriptFunction;
	}

	public void setScriptFunction(String scriptFunction) {
		this.scriptFunction = scriptFunction;
	}

	public int getSpanWhereEnd() {
		return spanWhereEnd;
	}

	public void setSpanWhereEnd(int spanWhereEnd) {
		this.spanWhereEnd = spanWhereEnd;
	}

	public int getSpanWhereStart() {
		return spanWhereStart;
	}

	public void setSpanWhereStart(int spanWhereStart) {
		this.spanWhereStart = spanWhereStart;
	}

	public int getSpanWherePos() {
		return spanWherePos;
	}

	public void setSpanWherePos(int spanWherePos) {
		this.spanWherePos = spanWherePos;
	}

	public String getGroupByField() {
		return groupByField;
	}

	public void setGroupByField(String groupByField) {
		this.groupByField = groupByField;
	}
}
