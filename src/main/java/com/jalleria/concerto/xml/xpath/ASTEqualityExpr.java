package com.jalleria.concerto.xml.xpath;

public class ASTEqualityExpr extends SimpleNode {

	/**
	 * Holds a token kind. It stays 0 until setOperator is called.
	 */
	protected int operator;

	public ASTEqualityExpr(int id) {
		super(id);
	}

	public ASTEqualityExpr(XPathParser p, int id) {
		super(p, id);
	}

	/**
	 * @return the operator's token kind (XPathParserConstants.EQ or NEQ).
	 */
	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public Object jjtAccept(XPathParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
