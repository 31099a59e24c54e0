package com.jalleria.chart.jfreechart_ext;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * The chart kinds ChartDem draws, each with a date axis for the time of the statistics.
 */
public class NIS_ChartFactory {

	/**
	 * Delegates unchanged to JFreeChart's ChartFactory, whose time series chart puts a date axis
	 * on x.
	 */
	public static JFreeChart createTimeSeriesChart(String title, String timeAxisLabel, String valueAxisLabel,
		XYDataset dataset, boolean legend, boolean tooltips, boolean urls) {
		return ChartFactory.createTimeSeriesChart(title, timeAxisLabel, valueAxisLabel, dataset, legend, tooltips, urls);
	}

	/**
	 * Bars take their width from the dataset's x intervals, so pass an IntervalXYDataset such as
	 * the one XYDataStatsXMLReader builds; dateAxis true gives a date axis.
	 */
	public static JFreeChart createXYBarChart(String title, String xAxisLabel, boolean dateAxis, String yAxisLabel,
		IntervalXYDataset dataset, PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls) {
		return ChartFactory.createXYBarChart(title, xAxisLabel, dateAxis, yAxisLabel, dataset, orientation, legend, tooltips, urls);
	}

	/**
	 * Delegates unchanged; the step chart holds each value level until the next x value.
	 */
	public static JFreeChart createXYStepChart(String title, String xAxisLabel, String yAxisLabel,
		XYDataset dataset, PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls) {
		return ChartFactory.createXYStepChart(title, xAxisLabel, yAxisLabel, dataset, orientation, legend, tooltips, urls);
	}
}
