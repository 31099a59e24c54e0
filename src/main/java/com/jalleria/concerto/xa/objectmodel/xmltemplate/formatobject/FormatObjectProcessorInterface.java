package com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject;

/**
 * Lifecycle of a processor: take it with grab(), set its output stream and renderer, feed SAX
 * events to getContentHandler(), then release it with close() so the pool can reuse it. grab()
 * returns false when the processor is already taken.
 */
public interface FormatObjectProcessorInterface {

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface#getContentHandler()
     */
    public abstract org.xml.sax.ContentHandler getContentHandler();

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface#grab()
     */
    public abstract boolean grab();

    /*
     * We are done with the object so release it. We do this by performing a reset on the object
     * to reinitialize all of the values to defaults.
     */
    public abstract void close();
    
    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface#setOutputStream(java.io.OutputStream)
     */
    public abstract void setOutputStream(java.io.OutputStream ost);

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface#setRenderer(int)
     */
    public abstract void setRenderer(int rendererType)
            throws IllegalArgumentException;

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface#setRenderer(java.lang.String)
     */
    public abstract void setRenderer(String rendererTypeString)
            throws IllegalArgumentException;

}
