/*
 * Represents an e-mail as a script object whose fields are read only when send runs. Most fields
 * come from constructor arguments, while contentType and headerText can only be set as properties.
 * send checks the required fields and collects optional ones with defaults. It then builds a
 * JavaMail MIME message with a body part plus one part per attached file and hands it to
 * Transport.send. The outcome is returned as true or false, and the reason for a false is stored
 * in the error property.
 */
package com.jalleria.concerto.xa.objectmodel.email;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.ESRunObjectStringValueVisitor;

import java.io.File;
import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * A JavaScript Object that represents an EMail.
 */
public class EmailObject extends ESObjectFunctions {
    
    private static final String FROM = "from";
    private static final String TO = "to";
    private static final String CC = "cc";
    private static final String BCC = "bcc";
    private static final String SUBJECT = "subject";
    private static final String MESSAGE = "message";
    private static final String SERVER = "server";
    private static final String PORT = "port";
    private static final String ERROR = "error";
    private static final String TIMEOUT = "timeout";
    private static final String CONTENT_TYPE = "contentType";
    private static final String HEADER_TEXT = "headerText";
    private static final String ATTACHMENTS = "attachments";
    
    /**
     * The timeout feeds JavaMail's SMTP connection and read timeouts, which are in milliseconds,
     * so 10000 means ten seconds.
     */
    private static final int DEFAULT_PORT = 25;
    private static final int DEFAULT_TIMEOUT = 10000;
    private static final String DEFAULT_CONTENT_TYPE = "text/plain";

    public EmailObject(ESRunObject prototype, ESRunObject[] parameters, ContextInterface ci) {
        super(EmailConstructor.ClassName, prototype, ci);
        // Arguments map by position: 0 server, 1 port, 2 from, 3 to, 4 cc, 5 subject, 6 message, 7
        // timeout, 8 bcc, 9 attachments. A missing or null argument leaves its field unset, except
        // port and timeout, which fall back to 25 and 10000.
        if (parameters.length > 9 && parameters[9] != null)
            put(ATTACHMENTS, parameters[9]);
        if (parameters.length > 8 && parameters[8] != null)
            put(BCC, parameters[8]);
        if (parameters.length > 7 && parameters[7] != null)
            put(TIMEOUT, parameters [7]);
        else
            put(TIMEOUT, new ESObject(DEFAULT_TIMEOUT, ci));
        if (parameters.length > 6 && parameters[6] != null)
            put(MESSAGE, parameters[6]);
        if (parameters.length > 5 && parameters[5] != null)
            put(SUBJECT, parameters[5]);
        if (parameters.length > 4 && parameters[4] != null)
            put(CC, parameters[4]);
        if (parameters.length > 3 && parameters[3] != null)
            put(TO, parameters[3]);
        if (parameters.length > 2 && parameters[2] != null)
            put(FROM, parameters[2]);
        if (parameters.length > 1 && parameters[1] != null)
            put(PORT, parameters[1]);
        else
           put(PORT, new ESObject(DEFAULT_PORT, ci));
        if (parameters.length > 0 && parameters[0] != null)
            put(SERVER, parameters[0]);
    }

    protected void scriptFunctions() {
        putBuiltIn("send", new EmailSendFunction(this, 0));
    }
    
    final boolean send() {
        // Clearing error first means a successful send leaves no stale error from an earlier
        // attempt.
        super.delete(ERROR);
        
        String from = "";
        String to = "";
        String message = "";
        String server = "";                
        String cc = "";
        String bcc = "";
        String subject = "";            
        String attachments = "";
        String contentType = null;
        String headerText = null;
    	
    	try {
    		// from, to, message and server must be non-empty, and port and timeout must be
    		// non-zero. Example: with port 0, error becomes "'port' property missing error" and
    		// send returns false before any mail is built.
    		from = validate(FROM);
    		to = validate(TO);
    		message = validate(MESSAGE);
    		server = validate(SERVER);
    		validateInt(PORT);
    		validateInt(TIMEOUT);
    	} catch (NoSuchFieldException e) {
    		super.put(ERROR, new ESObject("'" + e.getMessage() + "' property missing error", context));
    		return false;
    	}
    		
    	try {
    	    // cc and bcc are optional. Only a value that implements ESObjectValueInterface and is
    	    // not null is turned into a string through the visitor. Otherwise the empty string
    	    // remains, and it yields no recipients.
    	    ESRunObject temp = super.get(CC);
    	    if (temp instanceof ESObjectValueInterface &&
    	        !((ESObjectValueInterface)temp).isNull()) {
    	        ESRunObjectStringValueVisitor visitor =
    	            new ESRunObjectStringValueVisitor();
    	        temp.accept(visitor);
    	        cc = visitor.getStringValue();
    	    }
    	} catch (NoSuchFieldException e) {
    	    cc = "";
    	}
    	
    	try {
    	    ESRunObject temp = super.get(BCC);
            if (temp instanceof ESObjectValueInterface &&
                !((ESObjectValueInterface)temp).isNull()) {
                ESRunObjectStringValueVisitor visitor =
                    new ESRunObjectStringValueVisitor();
                temp.accept(visitor);
                bcc = visitor.getStringValue();
            }
    	} catch (NoSuchFieldException e) {
    	    bcc = "";
    	}
        
        try {
            // subject is optional and stays empty when the field is absent.
            subject = super.toString(super.get(SUBJECT));
        } catch (NoSuchFieldException ee) {
            
        }	
        
    	try {
    	    ESRunObject temp = super.get(ATTACHMENTS);
            if (temp instanceof ESObjectValueInterface &&
                !((ESObjectValueInterface)temp).isNull()) {
                ESRunObjectStringValueVisitor visitor =
                    new ESRunObjectStringValueVisitor();
                temp.accept(visitor);
                attachments = visitor.getStringValue();
            }
    	} catch (NoSuchFieldException e) {
    	    attachments = "";
    	}		
    	
    	try {
    	    contentType = super.toString(super.get(CONTENT_TYPE));
    	} catch (NoSuchFieldException nsfe) {

    	}
    	// Falls back to text/plain when the field is absent. Setting contentType to text/html
    	// sends an HTML body instead.
    	if (contentType == null) {
    	    contentType = DEFAULT_CONTENT_TYPE;
    	}

    	// headerText stays null when the field is absent. Its value is later set under a fixed
    	// custom header name.
    	try {
    	    headerText = super.toString(super.get(HEADER_TEXT));
    	} catch (NoSuchFieldException nsfe) {

    	}

    	try{
    		// System properties act as defaults behind the explicit SMTP host, port and timeouts,
    		// and both timeouts take the same value. No Authenticator is supplied to the session.
    		java.util.Properties properties = new java.util.Properties(System.getProperties());
    		properties.put("mail.smtp.host", server);
    		properties.put("mail.smtp.port", String.valueOf(validateInt(PORT)));
    		properties.put("mail.smtp.connectiontimeout", String.valueOf(validateInt(TIMEOUT)));
    		properties.put("mail.smtp.timeout", String.valueOf(validateInt(TIMEOUT)));
    		Session session = Session.getInstance(properties,null);
    		Message email = new MimeMessage(session);
    		email.setFrom(new InternetAddress(from));
    		// to is parsed in non-strict mode as one address list. cc and bcc are split on commas,
    		// and each piece is parsed and appended on its own. Example: cc "a@x,,b@y" adds two CC
    		// recipients, because StringTokenizer skips the empty piece.
    		email.setRecipients(Message.RecipientType.TO,InternetAddress.parse(to,false));
    		if (cc != null){
        		java.util.StringTokenizer tokens = new java.util.StringTokenizer(cc,",");
    			while (tokens.hasMoreElements()){
    				String next = tokens.nextToken();
    				if (next.length()>0){
    					email.addRecipients(Message.RecipientType.CC,InternetAddress.parse(next,false));
    				}
    			}
    		}
    		if (bcc != null){
        		java.util.StringTokenizer tokens = new java.util.StringTokenizer(bcc,",");
    			while (tokens.hasMoreElements()){
    				String next = tokens.nextToken();
    				if (next.length()>0){
    					email.addRecipients(Message.RecipientType.BCC,InternetAddress.parse(next,false));
    				}
    			}
    		}
    		
    		email.setSubject(subject);
    		// The body is always the first part of a multipart message, even when there are no
    		// attachments.
    		Multipart multipart = new MimeMultipart();
        	javax.mail.internet.MimeBodyPart part = new javax.mail.internet.MimeBodyPart();
        	part.setContent(message,contentType);
        	multipart.addBodyPart(part);
        	if (attachments != null){
        		// attachments is a comma-separated list of file paths. Each path becomes its own
        		// part named after its last element, so /tmp/report.pdf is attached as report.pdf.
        		java.util.StringTokenizer tokens = new java.util.StringTokenizer(attachments,",");
    			while (tokens.hasMoreElements()) {
    				String next = tokens.nextToken();
    				if (next.length()>0){
    		        	javax.mail.internet.MimeBodyPart filePart = new javax.mail.internet.MimeBodyPart();
        		        FileDataSource fileds = new FileDataSource(next);
        		        File file = new File(next);
        		        filePart.setDataHandler(new DataHandler(fileds));
        		        filePart.setFileName(file.getName());
        		        multipart.addBodyPart(filePart);
    				}
        		}
        	}
    		email.setContent(multipart);
    		email.setHeader("Xoo Mail Header",headerText);
    		email.setSentDate(new Date());
    		// Only Transport.send failures give "Messaging Error". Address parsing and
    		// message-building failures, AddressException included, reach the outer catch, print a
    		// stack trace and give "Mailing Error".
    		try {
    			Transport.send(email);
    		} catch(javax.mail.MessagingException me) {    		    
    			super.put(ERROR, new ESObject("Messaging Error: " + me.getMessage(), context));
    			return false;
    		} 			
    	} catch (Exception e) {
    		e.printStackTrace();
    		super.put(ERROR, new ESObject("Mailing Error: " + e.getMessage(), context));
    		return false;
    	}
    	
        return true;
    }
    
    /**
     * An empty string counts as missing and throws with the field name as the message, which send
     * wraps in quotes.
     */
    private String validate(String name) throws NoSuchFieldException {
    	String value = super.toString(super.get(name));
    	if (value.length() == 0) throw new NoSuchFieldException(name);
    	return value;
    }
    
    /**
     * The value is cast to int, and a result of zero counts as missing, in the same way as an
     * empty string in validate.
     */
    private int validateInt(String name) throws NoSuchFieldException {
    	int value = (int) super.toInteger(super.get(name));
    	if (value == 0) throw new NoSuchFieldException(name);
    	return value;
    }
}
