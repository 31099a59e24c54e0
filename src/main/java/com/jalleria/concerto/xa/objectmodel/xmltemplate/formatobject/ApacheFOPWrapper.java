/*
 * Wraps one Apache FOP Driver so that it can be pooled and reused to render XSL-FO. A caller
 * claims the wrapper with grab, chooses an output format with setRenderer and gives the target
 * stream with setOutputStream. It then feeds SAX events to the handler from getContentHandler.
 * Finally close resets the driver and frees the wrapper for the next grab, with the inUse flag the
 * only state these calls share.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject;

public class ApacheFOPWrapper implements FormatObjectProcessorInterface {
 
    protected static final String PDF = "PDF";
    protected static final String AWT = "AWT";
    protected static final String MIF = "MIF";
    protected static final String XML = "XML";
    protected static final String PCL = "PCL";
    protected static final String PS  = "PS";
    protected static final String TXT = "TXT";
    protected static final String SVG = "SVG";

    public org.apache.fop.apps.Driver driver;

    /**
     * Set by a successful grab and cleared by close; a new wrapper starts free.
     */
    public boolean inUse;

    public ApacheFOPWrapper()
    {
        inUse = false;
        driver = new org.apache.fop.apps.Driver();

        // One console logger serves both the driver and, through a static setter, the message
        // handler, so every new wrapper sets that handler's logger again.
        org.apache.avalon.framework.logger.ConsoleLogger consoleLogger =
            new org.apache.avalon.framework.logger.ConsoleLogger(5);
        driver.setLogger(consoleLogger);
        org.apache.fop.messaging.MessageHandler.setScreenLogger(consoleLogger);
    }

    public void close()
    {
        // The reset comes before the flag is cleared, so whoever grabs next gets a driver that no
        // longer holds the previous job's renderer and stream.
        driver.reset();
        inUse = false;
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface#getContentHandler()
     */
    public org.xml.sax.ContentHandler getContentHandler() 
    {
        return driver.getContentHandler();
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface#grab()
     */
    public synchronized boolean grab() 
    {
        // This test-and-set runs under the object lock, so when two threads call at once only one
        // of them sees true.
        if (!inUse)
        {
            inUse = true;
            return true;
        }
        return false;    
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface#setOutputStream(java.io.OutputStream)
     */
    public void setOutputStream(java.io.OutputStream ost) 
    {
        driver.setOutputStream(ost);
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface#setRenderer(int)
     */
    public void setRenderer(int rendererType) throws IllegalArgumentException 
    {
        // The number goes to the driver without any check in this class.
        driver.setRenderer(rendererType);
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface#setRenderer(java.lang.String)
     */
    public void setRenderer(String rendererTypeString) throws IllegalArgumentException 
    {
        // Names are matched ignoring case, so "pdf" and "Pdf" both pick RENDER_PDF. Any other name
        // throws, and a null name fails on this first equalsIgnoreCase call with a
        // NullPointerException.
        if (rendererTypeString.equalsIgnoreCase(PDF))
           driver.setRenderer(org.apache.fop.apps.Driver.RENDER_PDF);
        else if (rendererTypeString.equalsIgnoreCase(AWT))
           driver.setRenderer(org.apache.fop.apps.Driver.RENDER_AWT);
        else if (rendererTypeString.equalsIgnoreCase(MIF))
           driver.setRenderer(org.apache.fop.apps.Driver.RENDER_MIF);
        else if (rendererTypeString.equalsIgnoreCase(XML))
           driver.setRenderer(org.apache.fop.apps.Driver.RENDER_XML);
        else if (rendererTypeString.equalsIgnoreCase(PCL))
           driver.setRenderer(org.apache.fop.apps.Driver.RENDER_PCL);
        else if (rendererTypeString.equalsIgnoreCase(PS))
           driver.setRenderer(org.apache.fop.apps.Driver.RENDER_PS);
        else if (rendererTypeString.equalsIgnoreCase(TXT))
           driver.setRenderer(org.apache.fop.apps.Driver.RENDER_TXT);
        else if (rendererTypeString.equalsIgnoreCase(SVG))
           driver.setRenderer(org.apache.fop.apps.Driver.RENDER_SVG);
        else
            throw new IllegalArgumentException("Renderer " + rendererTypeString + " not supported");
    }

}
