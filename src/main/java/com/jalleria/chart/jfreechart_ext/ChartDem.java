/*
 * Turns statistics fetched through ChartDataProvider2 into a JFreeChart, renders it as a 500x300
 * PNG into an in-memory ByteOutputChart, and keeps the matching HTML image map so pie sections and
 * plotted points can link to a target page. generateChart is the entry point: it splits the
 * '#'-separated id into public fields, builds a combo chart once eventName has been set from a
 * third id part, and otherwise dispatches on the type string. It catches every exception and
 * stores its message in error rather than throwing. Results are left in instance fields (imageMap,
 * byteChart, categories, error) that the getters read afterwards, so one instance holds the output
 * of its latest request.
 */
package com.jalleria.chart.jfreechart_ext;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Insets;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Vector;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

//--------------------------------------------------------------------
// ChartDem
//--------------------------------------------------------------------
/**
 * Generates pie, line, step and combo charts as PNG bytes plus an image map.
 */
public class ChartDem
{
    /**
     * HTML map named "mymap", built from the entities collected while the latest chart was drawn;
     * a page showing the PNG has to refer to that name for the links and tooltips to work.
     */
    public String imageMap;
    /**
     * Wraps the PNG bytes of the latest chart; each create method replaces it with a fresh
     * ByteOutputChart before drawing, so getByteChart always returns the stream of the last chart
     * started.
     */
    public ByteOutputChart byteChart;

    /**
     * Series or section names found in the data of the latest pie, line, bar or step request. The
     * XY builders fall back to it for link names when the caller passed no categories. The combo
     * path leaves it unchanged.
     */
    public Vector categories;
    /**
     * The first three '#' parts of the id rejoined with '#', so parts after the third are dropped:
     * 'A#B#C#D' gives 'A#B#C'. It stays null until idSplit sees at least one part.
     */
    public String idPrefix;
    /**
     * The three id parts start as empty strings and are only assigned when the id has that many
     * parts, so values from an earlier generateChart call on the same instance remain when a later
     * id is shorter.
     */
    public String eventType ="";
    public String eventClass ="";
    public String eventName = "";
    /**
     * Message of the last exception caught by generateChart, or the no-data text from the pie
     * path; empty until one of those happens.
     */
    public String error ="";
    /**
     * splits the id into event type, class and name and builds the id prefix
     */
    private void idSplit(String id)
    {
	// String.split drops trailing empty parts, so an id made only of '#' characters gives zero
	// parts and returns before any field changes; 'A#B' sets eventType 'A', eventClass 'B' and
	// idPrefix 'A#B', leaving eventName as it was.
	String[] split = id.split("#");
	if (split.length == 0) return;
	
	if (split.length >= 1){
	    eventType = split[0];
	    // idPrefix is reset here and then extended below, so each call rebuilds it instead of
	    // appending to the previous prefix.
	    idPrefix = eventType;
	}
	if (split.length >= 2){
	    eventClass = split[1];
	    idPrefix += "#" + eventClass;
	}
	if (split.length >= 3){
	    eventName = split[2];
	    idPrefix += "#" + eventName;
	}
	
    }
    
    /**
     * create and serialize the pie chart
     */
    private void generatePieChart(String endPoint, String applicationName, String id, Vector categories, String from, String to, String targetPage)
        throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException,
            javax.xml.rpc.ServiceException
    {
        //get the data
        ChartDataProvider2 cdp = new ChartDataProvider2("");
        // The stats come from the endPoint argument passed here, and only the first '#' part of id
        // is sent to the statistics request; the empty string given to the constructor is only
        // stored by the provider.
        PieDataset ds = cdp.generatePieDataSet(endPoint, applicationName, id, categories,from,to);
        // An empty dataset sets the error text and skips drawing, so imageMap, byteChart and
        // categories keep whatever an earlier call left in them.
        if (ds.getItemCount() == 0)
        {
            error = "No data was found for the specified selection criteria";
        }else
        {
            //the categories found within the data
            this.categories = cdp.getCategoriesFoundInData();

            //create the chart
            String chartTitle = null;
            // A null title gives the chart no title bar.
            createPieChart(ds,chartTitle, targetPage);
        }
    }

    /**
     * implementation of pie chart (3d) creation
     */
    private void createPieChart(PieDataset dataset, String chartTitle, String targetPage)
        throws  java.io.IOException
    {
        imageMap = null;
        //create plot
        PiePlot3D plot = new PiePlot3D(dataset);
        // RectangleInsets take top, left, bottom and right, so this leaves no gap above the pie
        // and 5 units on the other three sides.
        plot.setInsets(new RectangleInsets(0,5,5,5));

        //label the rows and set value fomat and createlinks for each pie section
        plot.setURLGenerator(new StandardPieURLGenerator(targetPage,"section"));
        // Together with the URL generator above, which links each section to targetPage with a
        // 'section' parameter holding that section's key, these tooltips become the attributes of
        // the image map areas.
        plot.setToolTipGenerator(new StandardPieToolTipGenerator());

        //generate the chart
        JFreeChart chart = new JFreeChart(chartTitle, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        chart.setBackgroundPaint(Color.white);

        //serialize it
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
        ByteOutputChart boc = new ByteOutputChart();
        byteChart = boc;
        // Drawing fills info's entity collection with one shape per pie section; getImageMap reads
        // those entities, so it can only run after this call.
        ChartUtilities.writeChartAsPNG(boc.out, chart, 500, 300, info);
        imageMap = ChartUtilities.getImageMap("mymap", info);
    }

    /**
     * create and serialize the time series chart
     */
    private void generateLineChart(String endPoint, String applicationName, String id, Vector categories, String from, String to, String targetPage)
        throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException,
            javax.xml.rpc.ServiceException
    {
        //get the data
        ChartDataProvider2 cdp = new ChartDataProvider2("");
        // The full id goes to the XML reader, which decides which series end up in the dataset and
        // in the categories read back just below.
        XYDataset ds = cdp.generateXYDataSet(endPoint,applicationName,id,categories, from, to);
        //categories are the ones in the current data set not what is passed in
        this.categories = cdp.getCategoriesFoundInData();

        //create the chart
        String chartTitle = null;
        String sdf = "HH:mm";

        // from and to must be decimal integer strings of milliseconds; anything else throws
        // NumberFormatException, which generateChart turns into the error text.
        BigInteger s = new BigInteger(from);
        BigInteger e = new BigInteger(to);
        // 8.65E07 ms is 86,500,000 ms, one day plus 100 seconds. With from 1120172400000 and to
        // 1121122799999 the span is 950,399,999 ms, so tick labels get the 'dd/MM-HH:mm' pattern;
        // a one-hour span keeps 'HH:mm'.
        if (e.doubleValue() - s.doubleValue() > 8.65E07) //a little over one day
            sdf = "dd/MM-HH:mm";
            
        // categories here is the method parameter, not the field set above; when the caller passed
        // an empty vector, createTimeSeriesChart switches to the field's data categories for link
        // names.
        createTimeSeriesChart(ds, categories, chartTitle, targetPage ,new SimpleDateFormat(sdf));
    }

    /**
     * Public, so it can also be called with a ready dataset; cats must not be null, and when it is
     * empty the categories field is used, which only an earlier generate call fills.
     */
    public void createTimeSeriesChart(XYDataset dataset, Vector cats, String chartTitle, String targetPage
                                        , SimpleDateFormat axisDateFormat)
        throws  java.io.IOException
    {
        String filename = null;
        imageMap = null;

        //create plot
        JFreeChart chart = NIS_ChartFactory.createTimeSeriesChart(
            chartTitle,
            "Time",
            "Occurrences",
            dataset,
            true,
            true,
            false
        );

        chart.setBackgroundPaint(Color.white);

        // Both this cast and the DateAxis cast below assume the factory returns an XYPlot with a
        // date domain axis; any other type throws ClassCastException.
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        // Pulls both axes 5 units away from the data area on every side.
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        XYItemRenderer r = plot.getRenderer();

        // Shapes at each data point are only switched on when the factory's renderer is a
        // line-and-shape renderer; other renderers keep their defaults.
        if (r instanceof XYLineAndShapeRenderer) {
            XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;
            renderer.setBaseShapesVisible(true);
            renderer.setBaseShapesFilled(true);
        }

        if (cats.size() == 0)
            cats = categories ;//current data categories
        // Each point's link carries its series name, looked up by series index in cats, and its
        // item index.
        r.setURLGenerator(new NamedSeriesXYURLGenerator(targetPage,"section",cats,"item"));
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        // The override replaces the axis's automatic tick labels with the pattern chosen from the
        // time span.
        axis.setDateFormatOverride(axisDateFormat);

        //serialize it
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
        ByteOutputChart boc = new ByteOutputChart();
        byteChart = boc;
        // As with the pie, drawing fills info with one entity per point before the image map is
        // built from it.
        ChartUtilities.writeChartAsPNG(boc.out, chart, 500, 300, info);
        imageMap = ChartUtilities.getImageMap("mymap", info);

    }

    /**
     * create and serialize the bar chart
     */
    private void generateBarChart(String endPoint, String applicationName, String id, Vector categories, String from, String to, String targetPage)
        throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException,
            javax.xml.rpc.ServiceException
    {
        //get the data
        ChartDataProvider2 cdp = new ChartDataProvider2("");
        // The cast needs the reader's dataset to also implement IntervalXYDataset, since
        // createBarChart takes that type; otherwise the ClassCastException reaches generateChart
        // and becomes the error text.
        IntervalXYDataset ds = (IntervalXYDataset)cdp.generateXYDataSet(endPoint, applicationName, id, categories, from, to);
        this.categories = cdp.getCategoriesFoundInData();

        //create the chart
        String chartTitle = "Acme Portal - " + id;
        String sdf = "HH:mm";

        // Same span rule as the line chart: a span over 86,500,000 ms adds day and month to the
        // tick labels.
        BigInteger s = new BigInteger(from);
        BigInteger e = new BigInteger(to);
        if (e.doubleValue() - s.doubleValue() > 8.65E07) //a little over one day
            sdf = "dd/MM-HH:mm";
            
        createBarChart(ds, categories, chartTitle, targetPage ,new SimpleDateFormat(sdf));
    }

    /**
     * Same styling, link fallback and serialization steps as createTimeSeriesChart, applied to a
     * vertical bar chart whose domain axis must be a DateAxis.
     */
    private void createBarChart(IntervalXYDataset dataset, Vector cats, String chartTitle, String targetPage
                                        , SimpleDateFormat axisDateFormat)
        throws  java.io.IOException
    {
        String filename = null;
        imageMap = null;

        //create bar chart
        JFreeChart chart  =
            NIS_ChartFactory.createXYBarChart(chartTitle, "Time", true, "Occurrences",
                dataset, PlotOrientation.VERTICAL, true, true, false);

        chart.setBackgroundPaint(Color.white);

        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        XYItemRenderer r = plot.getRenderer();

        if (r instanceof XYLineAndShapeRenderer) {
            XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;
            renderer.setBaseShapesVisible(true);
            renderer.setBaseShapesFilled(true);
        }

        if (cats.size() == 0)
            cats = categories ;//current data categories
        // Bar links use the same series-name-and-item scheme as the line chart.
        r.setURLGenerator(new NamedSeriesXYURLGenerator(targetPage,"section",cats,"item"));

        //set domain format
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(axisDateFormat);

        //serialize it
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
        ByteOutputChart boc = new ByteOutputChart();
        byteChart = boc;
        ChartUtilities.writeChartAsPNG(boc.out, chart, 500, 300, info);
        imageMap = ChartUtilities.getImageMap("mymap", info);

    }

    /**
     * create and serialize the step line chart
     */
    private void generateStepLineChart(String endPoint, String applicationName, String id, Vector categories, String from, String to, String targetPage)
        throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException,
            javax.xml.rpc.ServiceException
    {
        //get the data
        ChartDataProvider2 cdp = new ChartDataProvider2("");
        // Same data flow and span rule as the line chart; only the chart factory call differs.
        XYDataset ds = cdp.generateXYDataSet(endPoint,applicationName,id,categories, from, to);
        //categories are the ones in the current data set not what is passed in
        this.categories = cdp.getCategoriesFoundInData();

        //create the chart
        String chartTitle = null;
        String sdf = "HH:mm";

        BigInteger s = new BigInteger(from);
        BigInteger e = new BigInteger(to);
        if (e.doubleValue() - s.doubleValue() > 8.65E07) //a little over one day
            sdf = "dd/MM-HH:mm";
            
        createXYStepChart(ds, categories, chartTitle, targetPage ,new SimpleDateFormat(sdf));
    }

    /**
     * implementation of xy step chart creation
     */
    public void createXYStepChart(XYDataset dataset, Vector cats, String chartTitle, String targetPage
                                        , SimpleDateFormat axisDateFormat)
        throws java.io.IOException
    {
        String filename = null;
        imageMap = null;

        //create XYStep chart
        final JFreeChart chart = NIS_ChartFactory.createXYStepChart(
            chartTitle,
            "Time",
            "Occurrences",
            dataset,
            PlotOrientation.VERTICAL,
            true,
            false,
            false
        );

        chart.setBackgroundPaint(Color.white);

        final XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        XYItemRenderer r = plot.getRenderer();
        // Sets one visibility flag covering every series, then a tooltip generator that formats x
        // values as dates.
        r.setSeriesVisible(new Boolean(true));
        r.setToolTipGenerator(StandardXYToolTipGenerator.getTimeSeriesInstance());

        // Shapes are only turned on if the factory returned a line-and-shape renderer.
        if (r instanceof XYLineAndShapeRenderer) {
            XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;
            renderer.setBaseShapesVisible(true);
            renderer.setBaseShapesFilled(true);
        }

        if (cats.size() == 0)
            cats = categories ;//current data categories
        // An empty cats vector switches to the series names found in the data before the link
        // generator is built.
        r.setURLGenerator(new NamedSeriesXYURLGenerator(targetPage,"section",cats,"item"));

        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(axisDateFormat);

        //serialize it
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
        ByteOutputChart boc = new ByteOutputChart();
        byteChart = boc;
        ChartUtilities.writeChartAsPNG(boc.out, chart, 500, 300, info);
        // The image map is read from entities collected during the PNG write just above.
        imageMap = ChartUtilities.getImageMap("mymap", info);
		
    }

    /**
     * create and serialize the combo chart
     */
    private void generateComboChart( String endPoint, String applicationName, String id, Vector categories, String from, String to, String targetPage)
        throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException,
            javax.xml.rpc.ServiceException
    {
        //get the data
        ChartDataProvider2 cdp = new ChartDataProvider2("");
        // The returned Vector must hold at least two XY datasets; with fewer, elementAt in
        // createComboChart throws ArrayIndexOutOfBoundsException, which generateChart records as
        // the error.
        Vector ds = cdp.generateComboDataSet(endPoint,applicationName,id,categories, from, to);

        //create the chart
        String chartTitle = null;
        createComboChart(ds,categories,chartTitle, targetPage);
    }

    /**
     * Stacks two plots that share one date axis: element 0 is drawn as lines against an 'Execution
     * Time' axis, element 1 as bars against a 'Quantity' axis.
     */
    private void createComboChart(Vector datasets, Vector categories, String chartTitle, String targetPage)
        throws  java.io.IOException
    {
        XYDataset xyDataset = (XYDataset)datasets.elementAt(0);
        NumberAxis numberaxis = new NumberAxis("Execution Time");
        // Integer tick units keep the value axis from labelling fractional steps.
        numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        XYLineAndShapeRenderer xylasrenderer = new XYLineAndShapeRenderer();
        xylasrenderer.setToolTipGenerator(new StandardXYToolTipGenerator());
        xylasrenderer.setToolTipGenerator(StandardXYToolTipGenerator.getTimeSeriesInstance());

        // The domain axis is left null because CombinedDomainXYPlot supplies its shared DateAxis
        // to each subplot.
        XYPlot xyPlot = new XYPlot(xyDataset, null, numberaxis, xylasrenderer);
        xyPlot.setDomainGridlinesVisible(true);

        xyPlot.setBackgroundPaint(Color.lightGray);
        xyPlot.setDomainGridlinePaint(Color.white);
        xyPlot.setRangeGridlinePaint(Color.white);
        xyPlot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        xyPlot.setDomainCrosshairVisible(true);
        xyPlot.setRangeCrosshairVisible(true);

        //second plot
        XYDataset xyDataset1 = (XYDataset)datasets.elementAt(1);
        NumberAxis numberaxis1 = new NumberAxis("Quantity");
        numberaxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        XYBarRenderer xybarrenderer = new XYBarRenderer();
        xybarrenderer.setToolTipGenerator(StandardXYToolTipGenerator.getTimeSeriesInstance());
        // Bars are drawn without an outline, and series 0 below is filled with a blue gradient.
        xybarrenderer.setDrawBarOutline(false);


        GradientPaint gp0 = new GradientPaint(0.0F, 0.0F, Color.blue, 0.0F, 0.0F, new Color(0, 0, 64));

        xybarrenderer.setSeriesPaint(0, gp0);

        XYPlot xyPlot1 = new XYPlot(xyDataset1, null, numberaxis1, xybarrenderer);
        xyPlot1.setDomainGridlinesVisible(true);

        xyPlot1.setBackgroundPaint(Color.lightGray);
        xyPlot1.setDomainGridlinePaint(Color.white);
        xyPlot1.setRangeGridlinePaint(Color.white);
        xyPlot1.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        xyPlot1.setDomainCrosshairVisible(true);
        xyPlot1.setRangeCrosshairVisible(true);


        // This single DateAxis becomes the x axis of both subplots, with its 'Hours' label drawn
        // once below them.
        DateAxis dateAxis = new DateAxis("Hours");
        CombinedDomainXYPlot comboDomXYPlot = new CombinedDomainXYPlot(dateAxis);


        // Equal weights of 1 give each subplot half of the plot height.
        comboDomXYPlot.add(xyPlot, 1);
        comboDomXYPlot.add(xyPlot1, 1);
        JFreeChart chart = new JFreeChart(chartTitle, JFreeChart.DEFAULT_TITLE_FONT, comboDomXYPlot, true);
        chart.setBackgroundPaint(Color.white);

        chart.setBackgroundPaint(Color.white);

        //serialize it
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
        ByteOutputChart boc = new ByteOutputChart();
        byteChart = boc;
        // Rendering fills info before the image map is read from it, as in the other builders.
        ChartUtilities.writeChartAsPNG(boc.out, chart, 500, 300, info);
        imageMap = ChartUtilities.getImageMap("mymap", info);
    }

	/**
	 * returns imagemap for the last generated chart
	 */
    public String getImageMap()
    {
        return imageMap;
    }

	/**
	 * returns the id prefix for the different drill down levels
	 */
    public String getIdPrefix()
    {
        return idPrefix;
    }
 
    /**
	 * This is the recommended method to generate pie, line and XYstep charts
	 *
	 */
    public void generateChart(String endPoint, String applicationName, String id, String type, Vector categories, String from, String to, String linkPage)
    {
        // Any exception from parsing, the statistics request or drawing is caught below, so
        // callers must check getError; a type other than Pie, Line or Step produces no chart and
        // no error.
        try
        {
            //check if events or services
            idSplit(id);

            // A set eventName routes to the combo chart whatever the type says; the type
            // comparisons below are case-sensitive.
            if (eventName != "")
            {
                //combo chart
                generateComboChart(endPoint, applicationName, id, categories, from, to, linkPage);
            }else
            {
                if (type.equals("Pie"))
                {
                    generatePieChart(endPoint, applicationName, id, categories, from, to, linkPage);
                }
                if (type.equals("Line"))
                {
                    generateLineChart(endPoint, applicationName, id,categories, from, to, linkPage);
                }
                if (type.equals("Step"))
                {
                    generateStepLineChart(endPoint, applicationName, id,categories, from, to, linkPage);
                }
                if (type.equals("Bar"))
                {
                }

            }
        } catch (Exception e)
        {
            // Only the message is kept, which can be null for exceptions created without one.
            this.error = e.getMessage();
        }
    }


	/**
	 * returns the chart as byte stream
	 */
    public ByteOutputChart getByteChart()
    {
        // Null until some chart has been drawn on this instance.
        return byteChart;
    }

	/**
	 * returns vector of categories found in the current data set
	 */
    public Vector  currentDataCategories()
    {
        // The same Vector the provider returned, not a copy, so callers changing it change what
        // the link fallback uses.
        return categories;
    }

	/**
	 * return the last error generated.
	 */
    public String getError()
    {
        return error;
    }

    /**
	 * main's run for testing the charts
	 * @param args
	 */
    public static void main(String[] args)
    {
        // Runs one pie request and leaves its output only in the instance fields.
        ChartDem cd = new ChartDem();
        Vector rcats = new Vector(0);

        String applicationName = "Acme Portal Framework Version 1.0.44 Beta" + "." + "Acme Portal";
        long curTime = System.currentTimeMillis();
        String start = new StringBuffer().append(curTime - (1000 * 60 * 60)).toString();
        String end = new StringBuffer().append(curTime).toString();
        // These fixed millisecond strings replace the one-hour window computed above.
        start = "1120172400000";
        end = "1121122799999";

        String endPoint = "http://localhost:8080";
        String id = "Singular";
        String chartType = "Pie";
        String targetPage = "chartDem.xsp";

        cd.generateChart(endPoint,applicationName,id,chartType,rcats,start,end,targetPage);

    }

    
    /**
     * holds the outstream of a chart. This outstream is then written out
     */
    public class ByteOutputChart implements com.jalleria.concerto.xa.ByteOutputInterface
    {
        /**
         * Receives the PNG written by ChartUtilities.writeChartAsPNG; each chart gets a new
         * instance.
         */
        public ByteArrayOutputStream out = new ByteArrayOutputStream();

        /**
         * returns the image as an input stream
         */
        public java.io.InputStream getByteStream() throws java.io.IOException {
            // toByteArray copies the buffer, so the returned stream is a snapshot that later
            // writes don't change.
            return new ByteArrayInputStream(out.toByteArray());
        }

        public long byteLength()
        {
        	// Gives the number of bytes written so far, counted from a fresh copy of the buffer.
        	return out.toByteArray().length;
        }
    }

    /**
     * url generator for the items in a named series.
     *
     */
    public class NamedSeriesXYURLGenerator implements XYURLGenerator, Serializable
    {
        /**
         * The prefix part of the URL.
         */
        private String prefix;
        /**
         * The name of the series parameter.
         */
        private String seriesParameterName;
        /**
         * The name of the item parameter.
         */
        private String itemParameterName;

        //series names used as the series parameter value
        private Vector categories;

        /**
         * Creates a new generator.
         *
         * @param prefix  the prefix
         * @param seriesParameterName  the series parameter name
         * @param seriesNames  the series names
         * @param itemParameterName  the item parameter name
         */
        public NamedSeriesXYURLGenerator(String prefix, String seriesParameterName, Vector seriesNames,
                                        String itemParameterName)
        {
            this.prefix = prefix;
            this.seriesParameterName = seriesParameterName;
            this.itemParameterName = itemParameterName;

            // Keeps the caller's Vector itself, so later changes to it show up in generated links.
            categories = seriesNames;
        }

        /**
         * Generates the URL.
         *
         * @param dataset  the dataset.
         * @param series  the series index.
         * @param item  the item index.
         *
         * @return the URL.
         */
        public String generateURL(XYDataset dataset, int series, int item)
        {
            // With prefix 'chartDem.xsp', categories ['A','B'], series 1 and item 4 the result is
            // 'chartDem.xsp?section=B&amp;item=4'; series 3 has no name and gives 'section=3'.
            String url = this.prefix;

            // does the URL contain a query string already?
            boolean firstParameter = (url.indexOf("?") == -1);


            // A prefix already holding '?' gets a joining separator instead; separators are
            // written as the HTML entity &amp; because the URL goes inside the image map markup.
            url += firstParameter? "?" : "&amp;";
            // falls back to the series index when no name is known
            String sn = categories.size() > series ? (String) categories.elementAt(series) : new StringBuffer().append(series).toString();
            url += this.seriesParameterName + "=" + sn
                + "&amp;" + this.itemParameterName + "=" + item;
            return url;
        }

    }

}
