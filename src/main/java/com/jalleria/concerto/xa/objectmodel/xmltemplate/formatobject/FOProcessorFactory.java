/*
 * Keeps pools of reusable format-object processors, keyed by type name, and hands out a free one,
 * creating a new processor when every pooled one is taken. Only the "FOP" type has a pool, and it
 * holds ApacheFOPWrapper instances. A caller gets a processor from getProcessor and gives it back
 * by calling close on it, which makes it claimable again; pools otherwise only grow or get
 * emptied.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject;

public class FOProcessorFactory implements FOProcessorFactoryInterface {

    protected static final String FOP = "FOP";

    /**
     * Static, so it is shared by every factory and by ClearPools. Each factory constructor
     * replaces it with a fresh table holding one empty FOP pool, which drops any processors pooled
     * before.
     */
    protected static java.util.Hashtable processorLists;

    public FOProcessorFactory()
    {
        processorLists = new java.util.Hashtable();
        
        java.util.ArrayList fopList = new java.util.ArrayList();
        processorLists.put(FOP, fopList);
    }

    public static void ClearPools()
    {
        if (processorLists != null)
        {
            java.util.Enumeration listLists = processorLists.elements();
            while (listLists.hasMoreElements())
            {
                java.util.ArrayList pool = (java.util.ArrayList)listLists.nextElement();
                // Clearing drops only the pool's references: processors already handed out stay
                // usable by their holders but never return to a pool.
                pool.clear();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FOProcessorFactoryInterface#addProcessor(java.util.ArrayList, java.lang.String)
     */
    public void addProcessor(java.util.ArrayList list, String type) 
    {
        // Any type other than "FOP" adds nothing.
        if (type.equals(FOP))
            list.add(new ApacheFOPWrapper());
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FOProcessorFactoryInterface#getProcessor(java.lang.String)
     */
    public synchronized FormatObjectProcessorInterface getProcessor(String type) throws IllegalArgumentException 
    {
        // The key is matched exactly and case-sensitively, so "fop" is rejected.
        java.util.ArrayList processorList = (java.util.ArrayList)processorLists.get(type);
        if (processorList != null)
        {
            FormatObjectProcessorInterface processor = null;
            
            for (int i = 0; i < processorList.size(); i++)
            {
                FormatObjectProcessorInterface tmpProcess = (FormatObjectProcessorInterface)processorList.get(i);
                if (tmpProcess.grab())
                {
                    processor = tmpProcess;
                    break; 
                }
            }

            if (processor != null)
                return processor;
            else
            {
                // The retry ends because the new wrapper starts free. For example, with two busy
                // wrappers the pool grows to three and the retry grabs the third.
                addProcessor(processorList, type);
                return getProcessor(type);
            }
        }
        else
            throw new IllegalArgumentException("Processor " + type + " is not supported.");            
    }

}
