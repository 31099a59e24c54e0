/*
 * Renders a horizontal bar chart as an HTML table built from sized GIF images and text. Callers
 * set colours, borders, sizes, the comma-separated data and the labels, then call toHtml. toHtml
 * parses the values and rounds the largest one up to an axis maximum with calculatePlotMax. It
 * then picks grid spacing with calculateGrid and emits rows for the titles, each bar, the grid
 * ticks, the axis line and its numeric labels. Every field has a default, so with no data toHtml
 * still draws an empty chart with an axis from 0 to 1.
 */
package com.jalleria.concerto.components;

import java.util.StringTokenizer;

public class BarChart {

	/**
	 * Border sizes in pixels become spacer images in corner cells; leftBorder also pads each bar
	 * label, and leftBorder and rightBorder both shrink the plot width.
	 */
	private int topBorder = 20;
	private int bottomBorder = 20 ;
	private int leftBorder = 20 ;	
	private int rightBorder = 20;
	
	/**
	 * chartWidth is the total width from which the borders, the label column and offset are
	 * subtracted to get the plot width.
	 */
	private int chartWidth = 400;
	private int chartHeight = 400;	
	private int lineWidth = 1;
	/**
	 * Height of the thin rows between bars that carry the grid ticks.
	 */
	private int spaceHeight = 1;
	private int fontSize = 12;
	/**
	 * Assumed pixel width of one character, used to reserve room for the longest label and to
	 * shift the numeric axis labels.
	 */
	private int fontWidth = 7;
	/**
	 * Pixels between the label column and the zero line; also the width of each bar end cap, and
	 * one more than the size of the tick angle images.
	 */
	private int offset = 4;
	private int cellHeight = 12;
	
	/**
	 * Prefix of every image URL built by imageTag and imageTagWithAlt.
	 */
	private String webAlias = "/concerto";
	private String backgroundColor = "black";
	private String labelsColor = "white";
	private String lineColor = "white";
	private String yAxisTitle = "";
	private String xAxisTitle = "";
	/**
	 * Comma-separated numbers and names, paired by position.
	 */
	private String data = "";
	private String labels = "";

	private String blankImageTag(int width, int height) {
		// A spacer image used to push content to pixel positions.
		return imageTag("blankpixel", width, height);
	}
	
	// Returns { number of grid lines, value step between grid lines }
	private double[] calculateGrid(double plotWidth, double plotMax) {
		double gridCount = 0.0;
		double gridStep = 0.0;
		double remainder = 0.0;
		double[] result = new double[2];
		double plotMaxCalc = plotMax;

		// Small axes get one line per unit, so 6 yields 7 lines at 0..6.
		if (plotMaxCalc < 10) {
			result[0] = plotMaxCalc + 1;
			result[1] = 1;
			return result;
		} else {
			gridStep = 1;
		}

		while (plotMaxCalc > 10) {
			// IEEEremainder rounds the quotient to the nearest integer, so the remainder can be
			// negative (37 gives -3); only a positive last remainder adds the extra line.
			remainder = Math.IEEEremainder(plotMaxCalc, 10);
			plotMaxCalc = Math.floor(plotMaxCalc / 10.0);
			gridStep *= 10;
		}

		if (plotMaxCalc < 5) {
			plotMaxCalc = plotMaxCalc * 2;
			if (remainder > 0)
				plotMaxCalc++;
			gridStep /= 2;
		}

		gridCount = plotMaxCalc + 1;

		result[0] = gridCount;
		result[1] = gridStep;

		return result;
	}
	
	// Rounds the largest value up to a convenient axis maximum
	private double calculatePlotMax(double max) {
		// A zero maximum gives an axis of 1, so the pixel ratio in toHtml never divides by zero.
		if (max == 0)
			return 1;
		// Finds the power of ten at or just below max; an exact power of ten is returned
		// unchanged, otherwise max rounds up to its next multiple, so 37 becomes 40.
		double measure = 1.0;
		double newPlotMax = 1;
		while (measure <= max) {
			if (measure == max) {
				return max;
			}
			if (max < measure * 10.0) {
				newPlotMax = Math.floor(max / measure) * measure + measure;
				break;
			}
			measure *= 10.0;
		}
		// Under five times measure, steps back in half-measure units until just below max, then
		// adds one half back: 23 goes 30, 25, 20, then 25; 37 goes 40, 35, then 40. Taking
		// ceil(max) keeps the axis at least max.
		if (max < measure * 5.0) {
			while ((newPlotMax > measure) && !(newPlotMax < max)) {
				newPlotMax -= measure / 2.0;
			}
			newPlotMax = newPlotMax + measure / 2.0;
			newPlotMax = Math.max(Math.floor(newPlotMax), Math.ceil(max));
		}
		return newPlotMax;
	}

	private String imageTag(String file, int width, int height) {
		// With defaults, file "blankpixel" gives src "/concerto/images/charts/blankpixel.gif".
		return new StringBuffer().append("<img src=\"").append(this.webAlias).append("/images/charts/").append(file).append(".gif\" ")
		.append("width=\"").append(width).append("\" ")
		.append("height=\"").append(height).append("\">").toString();	
	}
	
	private String imageTagWithAlt(String file, int width, int height, String msg) {
		// Like imageTag but with an alt text; bars pass their value here.
		return new StringBuffer().append("<img src=\"").append(this.webAlias).append("/images/charts/").append(file).append(".gif\" ")
		.append("width=\"").append(width).append("\" ")
		.append("height=\"").append(height).append("\" ")
		.append("alt=\"").append(msg).append("\">").toString();		
	}
	
	public void setBackgroundColor(String arg) {
		this.backgroundColor = arg;
	}
	
	public void setBottomBorder(int arg) {
		this.bottomBorder = arg;
	}
	
	public void setChartHeight(int arg) {
		this.chartHeight = arg;
	}
	
	public void setChartWidth(int arg) {
		this.chartWidth = arg;
	}
	
	public void setData(String arg) {
		this.data = arg;
	}
	
	public void setFontSize(int arg) {
		this.fontSize = arg;
	}
	
	public void setFontWidth(int arg) {
		this.fontWidth = arg;
	}	
	
	public void setLabels(String arg) {
		this.labels = arg;
	}
	
	public void setLabelsColor(String arg) {
		this.labelsColor = arg;
	}
	
	public void setLeftBorder(int arg) {
		this.leftBorder = arg;
	}
	
	public void setLineColor(String arg) {
		this.lineColor = arg;
	}
	
	public void setLineWidth(int arg) {
		this.lineWidth = arg;
	}
	
	public void setRightBorder(int arg) {
		this.rightBorder = arg;
	}
	
	public void setTopBorder(int arg) {
		this.topBorder = arg;
	}
	
	public void setWebAlias(String arg) {
		this.webAlias = arg;
	}

	public void setXAxisTitle(String arg) {
		this.xAxisTitle = arg;
	}

	public void setYAxisTitle(String arg) {
		this.yAxisTitle = arg;
	}
	
	public String toHtml() {

		// StringTokenizer skips empty tokens, so "3,,5" counts as two bars.
		StringTokenizer st = new StringTokenizer(this.data, ",");
		int numBars = st.countTokens();
		double plotValues[] = new double[numBars];

		// Values are stored in reverse order
		double plotMax = 0;
		// The first token lands in the last slot and rows are emitted from index 0, so the last
		// value is the top bar. An unparsable token counts as 0, and since plotMax starts at 0,
		// negatives never lower it.
		for (int x = numBars - 1; st.hasMoreTokens(); x--) {
			try {
				plotValues[x] = Double.parseDouble(st.nextToken());
			} catch (NumberFormatException e) {
				plotValues[x] = 0;
			}
			plotMax = Math.max(plotValues[x], plotMax);
		}
		
		st = new StringTokenizer(this.labels, ",");
		String[] barNames = new String[numBars];
		int maxNameSizeInChars = 0;
		// Labels are reversed the same way so the first label stays with the first value; extra
		// labels are dropped by x >= 0, and missing ones leave the leading slots null, handled
		// below.
		for (int x = numBars - 1; (st.hasMoreTokens()) && (x >= 0); x--) {			
			barNames[x] = st.nextToken();
			maxNameSizeInChars = Math.max(barNames[x].length(), maxNameSizeInChars);
		}

		// With defaults and a 5-character longest label: 400 - 20 - 35 - 20 - 4 = 321 pixels.
		double plotSize = chartWidth - leftBorder - (maxNameSizeInChars * fontWidth) - rightBorder - offset;
		double plotMaxSize = calculatePlotMax(plotMax);
		// With 321 pixels and an axis of 40 this is 8.025 pixels per unit, so a step of 5 is
		// 40.125 pixels.
		double plotPixelRatio = plotSize / plotMaxSize;

		double[] grid = calculateGrid(plotSize, plotMaxSize);
		double gridCount = grid[0];
		double gridStep = grid[1];
		double gridWidth = plotPixelRatio * gridStep;

		StringBuffer sb = new StringBuffer();
		
		sb.append(new StringBuffer().append("<table style=\"font-size: ").append(this.fontSize).append("px; background-color: ").append(this.backgroundColor).append(";\" ").append("border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n").toString());
		sb.append("<tr>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		// Top spacer row, sized rightBorder by topBorder.
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(this.rightBorder, this.topBorder)).append("</td>").toString());
		sb.append("</tr>\n");

		sb.append("<tr>");
		sb.append("<td align=\"center\">");
		sb.append(new StringBuffer().append("<span style=\"font-size: ").append(this.fontSize).append("px; color: ").append(this.labelsColor).append(";\">").append(this.yAxisTitle).append("</span>").toString());
		sb.append("</td>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("</tr>\n");

		sb.append("<tr>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("<td>");
		// The first tick ends at offset, which is the zero line.
		sb.append(blankImageTag(this.offset - this.lineWidth, this.spaceHeight));
		sb.append(whiteImageTag(this.lineWidth, this.spaceHeight));
		double currentWidth = 0.0;
		for (int x = 1; x < gridCount; x++) {
			// Each position is the floor of an exact multiple minus what is already drawn, so
			// 40.125 gives segments 40, 40, ..., 41 and the last tick lands on 321 without drift;
			// the blank is shortened by lineWidth so the tick pixel ends on the position.
			double nextSize = x * gridWidth - currentWidth;
			sb.append(blankImageTag((int) (Math.floor(nextSize) - this.lineWidth), this.spaceHeight));
			sb.append(whiteImageTag(this.lineWidth, this.spaceHeight));
			currentWidth += Math.floor(nextSize);
		}
		sb.append("</td>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("</tr>\n");

		for (int i = 0; i < numBars; i++) {
			double cellWidth = plotPixelRatio * plotValues[i];

			sb.append("<tr>");
			sb.append("<td>");
			sb.append(blankImageTag(this.leftBorder, this.cellHeight));
			String text = barNames[i];
			if (text == null) {
				text = "";
			}			
			sb.append(new StringBuffer().append("<span style=\"font-size: ").append(this.fontSize).append("px; color: ").append(this.labelsColor).append(";\">").append(text).append("&nbsp;</span>").toString());
			sb.append("</td>");
			sb.append("<td>");
			// A positive bar is a bottom cap of offset pixels, a middle of cellWidth minus offset
			// and a top cap of offset; a bar no wider than offset gets a top cap of its own width.
			// Zero or negative values show the zero image with alt "0".
			if (cellWidth > 0) {
				sb.append(imageTagWithAlt("hbar3dbot", this.offset, this.cellHeight, String.valueOf(plotValues[i])));
				if (cellWidth > this.offset) {
					sb.append(imageTagWithAlt("hbar3dmid", (int) cellWidth - this.offset, this.cellHeight, String.valueOf(plotValues[i])));
					sb.append(imageTagWithAlt("hbar3dtop", this.offset, this.cellHeight, String.valueOf(plotValues[i])));
				} else {
					sb.append(imageTagWithAlt("hbar3dtop", (int) cellWidth, this.cellHeight, String.valueOf(plotValues[i])));
				}
			} else {
				sb.append(imageTagWithAlt("hbar3dzero", this.offset, this.cellHeight, "0"));
			}
			sb.append("</td>");
			sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
			sb.append("</tr>\n");

			sb.append("<tr>");
			sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
			sb.append("<td>");
			// Below each bar, two lines mark the left edge and the zero line, followed by the same
			// grid ticks as the first tick row.
			sb.append(whiteImageTag(this.lineWidth, this.spaceHeight));
			sb.append(blankImageTag(this.offset - 2 * this.lineWidth, this.spaceHeight));
			sb.append(whiteImageTag(this.lineWidth, this.spaceHeight));
			
			currentWidth = 0.0;
			for (int x = 1; x < gridCount; x++) {
				double nextSize = x * gridWidth - currentWidth;
				sb.append(blankImageTag((int) (Math.floor(nextSize) - this.lineWidth), this.spaceHeight));
				sb.append(whiteImageTag(this.lineWidth, this.spaceHeight));
				currentWidth += Math.floor(nextSize);
			}
			sb.append("</td>");
			sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
			sb.append("</tr>\n");
		}

		sb.append("<tr>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("<td>");
		
		// Angle images mark each grid position; each blank is shortened by snipSize so they line
		// up with the ticks above.
		int snipSize = this.offset - 1;
		sb.append(whiteImageTag(this.lineWidth, snipSize));
		sb.append(imageTag("whiteangle", snipSize, snipSize));
		currentWidth = 0.0;
		for (int x = 1; x < gridCount; x++) {
			double nextSize = x * gridWidth - currentWidth;
			sb.append(blankImageTag((int) (Math.floor(nextSize) - snipSize), snipSize));
			sb.append(imageTag("whiteangle", snipSize, snipSize));
			currentWidth += Math.floor(nextSize);
		}
		sb.append("</td>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("</tr>\n");
		
		sb.append("<tr>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("<td>");
		// Axis line across the whole plot plus one line width.
		sb.append(whiteImageTag((int) plotSize + this.lineWidth, this.lineWidth));
		sb.append("</td>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("</tr>\n");

		sb.append("<tr>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append(new StringBuffer().append("<td style=\"font-size: ").append(this.fontSize).append("px; color: ").append(this.labelsColor).append(";\">").toString());
		sb.append("0");
		// The cast binds before the multiply. For step 5 and fontWidth 7, "10" gives 14/2 + 7 =
		// 14, so the first blank is 40 - 14 = 26. After that each blank is shortened by the width
		// of the label just written, so text does not push later labels right.
		String lastNumberStr = String.valueOf((int) gridStep * 2);
		int labelOffset = (lastNumberStr.length() * this.fontWidth) / 2 + this.fontWidth;
		
		currentWidth = 0.0;
		for (int x = 1; x < gridCount; x++) {
			double nextSize = x * gridWidth - currentWidth;
			sb.append(blankImageTag((int) (Math.floor(nextSize) - labelOffset), 1));
			String numStr = String.valueOf(x * (int) gridStep);
			sb.append(numStr);
			labelOffset = numStr.length() * this.fontWidth;
			currentWidth += Math.floor(nextSize);
		}
		sb.append("</td>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("</tr>\n");

		sb.append("<tr>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("<td align=\"center\">");
		// X-axis title, centred under the plot column.
		sb.append(new StringBuffer().append("<span style=\"font-size: ").append(this.fontSize).append("px; color: ").append(this.labelsColor).append(";\">").append(this.xAxisTitle).append("</span>").toString());
		sb.append("</td>");
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("</tr>\n");

		sb.append("<tr>");
		// Bottom spacer row, sized leftBorder by bottomBorder.
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(this.leftBorder, this.bottomBorder)).append("</td>").toString());
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append(new StringBuffer().append("<td>").append(blankImageTag(1, 1)).append("</td>").toString());
		sb.append("</tr>\n");

		sb.append("</table>\n");
		return sb.toString();
	}

	private String whiteImageTag(int width, int height) {
		// A solid image used for the grid lines, ticks and axis.
		return imageTag("whitepixel", width, height);
	}
}
