package com.jalleria.concerto.utils.jmx;

import com.jalleria.concerto.servlet.script.ConcertoServletMBeanInterface;

/**
 * Gives script objects the servlet's settings MBeans.
 */
public interface ConcertoMBeanAccessorInterface extends ConcertoServletMBeanInterface {
}
