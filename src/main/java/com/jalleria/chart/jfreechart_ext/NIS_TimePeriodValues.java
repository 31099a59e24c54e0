/*
 * Declares NIS_TimePeriodValues as a public class with no fields or methods.
 */
package com.jalleria.chart.jfreechart_ext;

public class NIS_TimePeriodValues {}
