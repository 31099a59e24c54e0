/*
 * Wraps a real writer and copies each piece of output to a debug session before forwarding it, so
 * the session sees what goes to the browser. Binary mode and commit state are read from the real
 * writer. Those calls, and writing a value object, cast it to XAWriterInterface, so it must
 * implement that interface. Switching to binary mode also tells the session to reset its captured
 * output, passing the mode now in effect.
 */
package com.jalleria.concerto.debug;

import com.jalleria.concerto.es.compiler.BasicWriterInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.xa.ByteOutputInterface;
import com.jalleria.concerto.xa.XAWriterInterface;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes output on to the real writer and copies it to the debug session
 */
public class DebugProcessOutputWriterImpl implements XAWriterInterface {
		
	protected ConcertoDebugProcessNotificationInterface debugSession;
	protected BasicWriterInterface realWriter;
		
	public DebugProcessOutputWriterImpl(BasicWriterInterface realWriter, ConcertoDebugProcessNotificationInterface session){
		this.realWriter=realWriter;
		this.debugSession=session;
	}
	/**
	 * In binary mode, a value that is a ByteOutputInterface is shown as its string value followed
	 * by its byte length.
	 */
	private String debugStringRepresentation(boolean binary,ESObjectValueInterface arg){
		String str=arg.stringValue();
		if (binary && arg instanceof ByteOutputInterface){
			ByteOutputInterface byteInt=(ByteOutputInterface)arg;
			str=str+" Length in bytes : "+byteInt.byteLength();
		}
		return str;
	}
	
	public void flush(OutputStream os, String encoding) throws IOException{
		realWriter.flush(os,encoding);
	}
	
	public boolean getBinaryMode(){
		return ((XAWriterInterface)realWriter).getBinaryMode();
	}
	
	public boolean isCommitted(){
		return ((XAWriterInterface) realWriter).isCommitted();
	}
	
	public boolean setBinaryMode(){
		boolean res=((XAWriterInterface)realWriter).setBinaryMode();
		// The session is told the mode read back from the real writer after the switch, not the
		// result of the call.
		debugSession.resetOutput(((XAWriterInterface)realWriter).getBinaryMode());
		return res;
	}
	// XAWriterInterface writer pass through operations
	public void write(ESObjectValueInterface arg) throws IOException{
		String op=debugStringRepresentation(((XAWriterInterface)realWriter).getBinaryMode(),arg);
		// The session records the text before the real write, so it keeps it even if that write
		// throws.
		debugSession.captureBrowserOutput(op,0,op.length());
		realWriter.write(arg);
	}
	
	public void write(String arg) throws IOException{
		debugSession.captureBrowserOutput(arg,0,arg.length());
		realWriter.write(arg);
	}
	
}
