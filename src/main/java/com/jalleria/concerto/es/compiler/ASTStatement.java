/*
 * Runs a single statement, checking for an interrupt first. Unexpected runtime exceptions are
 * turned into script runtime exceptions tagged with this statement and the enclosing program's
 * source name. Break, continue and return signals, and exception types the context passes through,
 * are rethrown untouched.
 */
package com.jalleria.concerto.es.compiler;

public class ASTStatement extends SimpleNode {

	protected RunInterface child;

    public ASTStatement(int id) {
      super(id);
    }

    public ASTStatement(EcmaScript p, int id) {
      super(p, id);
    }


    @Override
    public void gen(boolean genByteCode) {
    	if (jjtGetNumChildren() > 0) {
			child = (SimpleNode) children[0];
			((SimpleNode)child).setReturnSomething(false);
        } else {
			child = new EMPTY();
        }
		super.gen(genByteCode);
	}


	class EMPTY implements RunInterface {
		public EMPTY() {
			super();
		}

    	@Override
		public ESRunObject run(ContextInterface cx) {
			return null;
		}
	}


	private String buildSourceName( SimpleNode n) {
		SimpleNode node = n;
		// Requires an ASTProgram ancestor, because the walk follows parent links until it reaches
		// one.
		while (! (node instanceof ASTProgram)){
			node = (SimpleNode) node.jjtGetParent();
		}
		return ((ASTProgram)node).getSourceName();
	}


	@Override
    public ESRunObject run(ContextInterface cx) {
    	if (cx.isInterrupted()) {
			throw new InterruptException("Interrupt requested");
		}

    	Object O = null;
    	try {
			return child.run(cx);
    	} catch (ESRuntimeException ERE){
    		// An exception already tagged by an inner statement keeps that innermost location.
    		if (! ERE.hasSourceAndLineNumber()) {
				ERE.setSource(buildSourceName(this));
				ERE.setStatement(this);
    		}
    		throw ERE;
		} catch (RuntimeException RE) {
    		if (RE instanceof BreakException) {
				throw RE;
			} else if (RE instanceof ContinueException) {
				throw RE;
			} else if (RE instanceof ReturnException) {
				throw RE;
			} else {
				if (cx.passException(RE)) {
					throw RE;
				}
				String estring = RE.getMessage();
				if (estring == null) {
					estring = RE.getClass().getName();
					if (estring != null) {
						// 46 is the code of '.', so a java.lang.IllegalStateException with no
						// message is reported as IllegalStateException.
						int index = estring.lastIndexOf(46);
						if (index == -1) {
							// no full stop in exception;
						} else {
							estring = estring.substring(index + 1);
						}
					} else {
						estring = "Failed to determine exception name";
					}
				}
				ESRuntimeException ERE = cx.newRuntimeException(estring);
				ERE.setStatement(this);
				ERE.setSource(buildSourceName(this));
				throw ERE;
			}
    	}
    }
}
