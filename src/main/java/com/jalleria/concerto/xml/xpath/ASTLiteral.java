package com.jalleria.concerto.xml.xpath;

public class ASTLiteral extends SimpleNode {

	/**
	 * Null until setText is called.
	 */
	protected String text;

	public ASTLiteral(int id) {
		super(id);
	}

	public ASTLiteral(XPathParser p, int id) {
		super(p, id);
	}

	/**
	 * @return the literal without its quotes.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object jjtAccept(XPathParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
