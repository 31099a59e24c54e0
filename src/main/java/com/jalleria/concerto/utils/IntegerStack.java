/*
 * Growable stack of ints held in an array, where sp indexes the top element and -1 means empty;
 * peek or pop on an empty stack throws ArrayIndexOutOfBoundsException.
 */
package com.jalleria.concerto.utils;

public class IntegerStack {

  static final int DEFAULT_SIZE = 200;
  static final int GROWTH_FACTOR = 2;

  private int[] stack;

  private int sp;

  private int lastResizePoint;

  public IntegerStack() {
    this(DEFAULT_SIZE);
  }

  public IntegerStack(int size) {
    this.stack = new int[size];
    this.sp = -1;
  }

  public boolean isEmpty() {
    return (sp==-1);
  }

  public int peek() {
    return stack[sp];
  }

  public int pop() throws ArrayIndexOutOfBoundsException  {
    int ret = stack[sp];
    sp--;
    return ret;
  }

  public void push(int element) {
    try {
      sp++;
      stack[sp] = element;
    } catch (ArrayIndexOutOfBoundsException e) {
      lastResizePoint = sp;
      // Growth is triggered by the failed store: a full 200-slot stack has sp at 200, so the new
      // array holds 400.
      int newStack[] = new int[sp * GROWTH_FACTOR];
      System.arraycopy(stack,0,newStack,0,stack.length);
      stack = newStack;
      stack[sp] = element;
    }
  }
}
