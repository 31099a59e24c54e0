package com.jalleria.concerto.xml.xpath;

public class ASTNumber extends SimpleNode {

	/**
	 * 0.0 until setNumber is called.
	 */
	protected double number;

	public ASTNumber(int id) {
		super(id);
	}

	public ASTNumber(XPathParser p, int id) {
		super(p, id);
	}

	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}

	public Object jjtAccept(XPathParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
