package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.ConjunctionOperator;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.IfOperator;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * One condition: a left and right expression, a comparison operator, and a conjunction that joins
 * it to the condition before it.
 */
public class ExpressionInfo implements Cloneable {
	public static String tagName = "ExpressionInfo";

	private String expLeft;
	private String expRight;
	private ConjunctionOperator conjunction;
	private IfOperator operator;

	/**
	 * 构造函数
	 */
	public ExpressionInfo() {
		expLeft = "";
		expRight = "";
		conjunction = ConjunctionOperator.And;
		operator = IfOperator.Equal;
	}

	@Override
	public Object clone() {
		try {
			// The fields are Strings and enum constants, so the shallow copy shares no mutable
			// state.
			return (ExpressionInfo) super.clone();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取结合运算符
	 * 
	 * @return ConjunctionOperator
	 */
	public ConjunctionOperator getConjunction() {
		return conjunction;
	}

	/**
	 * 获取左部表达式
	 * 
	 * @return string
	 */
	public String getExpLeft() {
		return expLeft;
	}

	/**
	 * 获取右部表达式
	 * 
	 * @return <code>String</code>
	 */
	public String getExpRight() {
		return expRight;
	}

	/**
	 * 获取运算符
	 * 
	 * @return IfOperator
	 */
	public IfOperator getOperator() {
		return operator;
	}

	/**
	 * Get a single quoted string
	 * 
	 * @param t
	 *            The text to quote
	 * @return The text in single quotes
	 */
	public String getStringSingleQuoted(String t) {
		// Text is wrapped in single quotes unless it already starts and ends with one. For
		// example, abc gives 'abc', 'abc' stays as it is, and 'abc gives ''abc'. Null or empty
		// text gives ''.
		if (t == null || t.length() == 0)
			return "''";
		if (t.length() < 2 || t.charAt(0) != '\'' || t.charAt(t.length() - 1) != '\'') {
			return "'" + t + '\'';
		}
		return t;
	}

	/**
	 * 根据运算符，判断表达式右部（压根儿就没有右部）是否是一元表达式
	 * 
	 * @return boolean <code>true</code> is unary expression,
	 */
	public final boolean isUnaryOperator() {
		return operator.isUnaryOperator();
	}

	/**
	 * Write the expression info object
	 * 
	 * @param e
	 *            The root element
	 * @param writeAsAttributes
	 *            Whether or not to write the expression info object as
	 *            attributes or elements
	 */
	public final void writeXml(Element e, boolean writeAsAttributes) {
		// e now points at the new ExpressionInfo child, so everything below is written inside it,
		// not into the caller's element.
		e = XmlUtil.addElement(e, tagName);
		XmlUtil.addSafeElement(e, "ExpLeft", expLeft);
		XmlUtil.addSafeElement(e, "ExpRight", expRight);
		// A None conjunction is left out entirely. ExpLeft and ExpRight are always written as
		// elements, whatever writeAsAttributes says.
		if (conjunction != ConjunctionOperator.None) {
			if (writeAsAttributes)
				XmlUtil.setAttributeValue(e, "Conjunction", conjunction.getStringRep());
			else
				XmlUtil.addSafeElement(e, "Conjunction", conjunction.getStringRep());
		}
		if (writeAsAttributes)
			XmlUtil.setAttributeValue(e, "Operator", operator.getStringRep());
		else
			XmlUtil.addSafeElement(e, "Operator", operator.getStringRep());
	}

	/**
	 * 设置结合运算符
	 * 
	 * @param conjunction
	 */
	public final void setConjunction(ConjunctionOperator conjunction) {
		this.conjunction = conjunction;
	}

	/**
	 * 设置左部表达式
	 * 
	 * @param expLeft
	 */
	public final void setExpLeft(String expLeft) {
		this.expLeft = expLeft;
	}

	/**
	 * 设置右部表达式
	 * 
	 * @param expRight
	 */
	public final void setExpRight(String expRight) {
		this.expRight = expRight;
	}

	/**
	 * 设置运算符
	 * 
	 * @param operator
	 */
	public final void setOperator(IfOperator operator) {
		this.operator = operator;
		// A unary operator has no right side, so the old right expression is cleared and is not
		// saved or built later.
		if (operator.isUnaryOperator())
			this.expRight = "";
	}

	/**
	 * 将表达式转换为SQL串
	 * 
	 * @param hasPreComm
	 *            <code>boolean</code> (是否在执行语句中添加连接符)
	 * @return String
	 */
	public final String buildExpression(boolean hasPreComm) {
		StringBuilder result = new StringBuilder();
		// The conjunction is added only when hasPreComm is set and the conjunction is not None.
		// For example, a binary operator gives "<conj> ('x'<op>'y')" and a unary operator gives
		// "(<op>('x'))".
		if ((hasPreComm) && (conjunction != ConjunctionOperator.None)) {
			result.append(conjunction);
			result.append(' ');
		}
		result.append('(');
		if (operator.isUnaryOperator()) {
			result.append(operator.getExpressionString());
			result.append('(');
			result.append(getStringSingleQuoted(expLeft));
			result.append(')');
		} else {
			result.append(getStringSingleQuoted(expLeft));
			result.append(operator.getExpressionString());
			result.append(getStringSingleQuoted(expRight));
		}
		result.append(")");
		return result.toString();
	}

	/**
	 * Read the expression info object
	 * 
	 * @param e
	 *            The root element
	 * @param readAsAttributes
	 *            Whether or not to read the expression info object as attributes
	 *            or elements
	 */
	public final void readXml(Element e, boolean readAsAttributes) {
		// e must be the ExpressionInfo element itself, not the parent passed to writeXml. A null
		// e, or a missing ExpLeft or ExpRight, keeps the current values.
		if (e == null)
			return;
		String conjunctionString = "";
		String operatorString = "";
		Element child = XmlUtil.getChildElement("ExpLeft", e);
		if (child != null)
			expLeft = XmlUtil.getText(child);
		child = XmlUtil.getChildElement("ExpRight", e);
		if (child != null)
			expRight = XmlUtil.getText(child);

		// readAsAttributes must match the writeAsAttributes used when saving, or the conjunction
		// and operator are read from the wrong place.
		if (readAsAttributes) {
			conjunctionString = XmlUtil.getAttributeValue(e, "Conjunction");
			operatorString = XmlUtil.getAttributeValue(e, "Operator");
		} else {
			conjunctionString = XmlUtil.getText(XmlUtil.getChildElement("Conjunction", e));
			operatorString = XmlUtil.getText(XmlUtil.getChildElement("Operator", e));
		}
		conjunction = ConjunctionOperator.fromStringRep(conjunctionString);
		operator = IfOperator.fromStringRep(operatorString);
	}
}
