package com.jalleria.concerto.xml.xpath;

public class ASTAbbreviatedAxisSpecifier extends SimpleNode {

	/**
	 * False, meaning the child axis, until setAttribute is called.
	 */
	protected boolean attribute;

	public ASTAbbreviatedAxisSpecifier(int id) {
		super(id);
	}

	public ASTAbbreviatedAxisSpecifier(XPathParser p, int id) {
		super(p, id);
	}

	/**
	 * @return true for '@', false for the (empty) child axis.
	 */
	public boolean isAttribute() {
		return attribute;
	}

	public void setAttribute(boolean attribute) {
		this.attribute = attribute;
	}

	public Object jjtAccept(XPathParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
