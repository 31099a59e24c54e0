package com.jalleria.concerto.xml.xpath;

public class ASTRelationalExpr extends SimpleNode {

	/**
	 * Holds a token kind. It stays 0 until setOperator is called.
	 */
	protected int operator;

	public ASTRelationalExpr(int id) {
		super(id);
	}

	public ASTRelationalExpr(XPathParser p, int id) {
		super(p, id);
	}

	/**
	 * @return the operator's token kind (XPathParserConstants.LT, LE, GT or GE).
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
