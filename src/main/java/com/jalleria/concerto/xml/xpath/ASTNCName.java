package com.jalleria.concerto.xml.xpath;

public class ASTNCName extends SimpleNode {

	/**
	 * Null until setName is called.
	 */
	protected String name;

	public ASTNCName(int id) {
		super(id);
	}

	public ASTNCName(XPathParser p, int id) {
		super(p, id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object jjtAccept(XPathParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
