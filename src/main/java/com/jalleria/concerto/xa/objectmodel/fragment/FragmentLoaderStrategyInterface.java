package com.jalleria.concerto.xa.objectmodel.fragment;

/**
 * Defines an interface to be used by the FragmentLoader to get data required
 * for a fragment internal workings.
 * 
 */
public interface FragmentLoaderStrategyInterface {

    /**
     * Returns the name of the constructor to be used by the FragmentLoader.
     * 
     * @return The name of the fragment constructor.
     */
    public String getFragmentConstructorName();
}
