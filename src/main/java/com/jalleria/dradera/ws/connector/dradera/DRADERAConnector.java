/*
 * Runs tasks on a remote bus through factory-built connection and task objects, using the
 * connection and operator settings that the constructor collects by name. execute copies a
 * function's input parameters into a task named after the function and runs it. It then sets every
 * return parameter but the last from the task's output by name, and packs the reports into a
 * String[][] in the last one. getFunctions runs a listing task, then a description task and a
 * parameter-definition task for each listed name on the same connection, and caches the resulting
 * Function objects until a refresh. getParameters ends each OUT array with a reports parameter,
 * the slot execute fills.
 */
package com.jalleria.dradera.ws.connector.dradera;

import com.jalleria.dradera.api.DraderaConnectionInterface;
import com.jalleria.dradera.api.DraderaConnectionInterfaceFactory;
import com.jalleria.dradera.api.DraderaConnectionInterfaceFactoryInterface;
import com.jalleria.dradera.api.DraderaException;
import com.jalleria.dradera.api.DraderaTaskInterface;
import com.jalleria.dradera.api.DraderaTaskInterfaceFactory;
import com.jalleria.dradera.api.DraderaTaskInterfaceFactoryInterface;
import com.jalleria.dradera.ws.connector.Bounds;
import com.jalleria.dradera.ws.connector.ConnectorBase;
import com.jalleria.dradera.ws.connector.ConnectorExecutionException;
import com.jalleria.dradera.ws.connector.ConnectorGetFunctionsException;
import com.jalleria.dradera.ws.connector.ConnectorInstantiationException;
import com.jalleria.dradera.ws.connector.ConnectorInterface;
import com.jalleria.dradera.ws.connector.Function;
import com.jalleria.dradera.ws.connector.FunctionInterface;
import com.jalleria.dradera.ws.parameters.ArrayParameter;
import com.jalleria.dradera.ws.parameters.ParameterValueException;
import com.jalleria.dradera.ws.parameters.StringParameter;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class DRADERAConnector extends ConnectorBase implements ConnectorInterface {	
	
	/**
	 * An empty array means the functions have not been loaded. getFunctions queries the bus
	 * whenever the cache is empty or a refresh is asked for, so a listing that returns no tasks is
	 * queried again on every call.
	 */
	private FunctionInterface[] functionCache = new FunctionInterface[0];
	
	String codiv;
	String host;
	String port;
	String operId;
	String operPwd;
	String sysId;
	String sysPwd;
	String env;
	/**
	 * Stays "UTF8" when no encoding parameter is given or its value is null. execute and
	 * getFunctions add the encoding bus property only while this is non-null.
	 */
	String encoding = "UTF8";

	ValueParameterInterface[] parameters;

	/**
	 * Leaves every setting but encoding null, so the setters must be called before execute or
	 * getFunctions. Properties rejects null values with a NullPointerException.
	 */
	public DRADERAConnector() {
		super();		
	}

	/**
	 * Matches entries by exact name. A name that is present with a null value still counts as
	 * found but leaves its field null, and for a repeated name the last non-null value wins. Names
	 * not listed here are ignored yet count towards the length check, so the eight required names
	 * plus one unknown name pass.
	 */
	public DRADERAConnector(ValueParameterInterface[] vpis) throws ConnectorInstantiationException {

		boolean foundCodiv = false;
		boolean foundHost = false;
		boolean foundPort = false;

		boolean foundOperId = false;
		boolean foundOperPwd = false;
		boolean foundSysId = false;
		boolean foundSysPwd = false;
		boolean foundEnv = false;
		boolean foundEncoding = false;
	
		// Checked before any name is read, so ten entries fail even when all required names are
		// among them; nine leaves room for the optional encoding.
		if (vpis.length != 8 && vpis.length != 9)
			throw new ConnectorInstantiationException("The DRADERAConnector requires 8 parameters in the contructor");

		for (int i = 0; i < vpis.length; i++) {
			if (vpis[i].getName().equals("codiv")) {
				foundCodiv = true;
				if (vpis[i].getValue() != null) {
					// Each value is cast to String, so a non-String value raises
					// ClassCastException.
					setCodiv((String) vpis[i].getValue());
				}
			}
			
			if (vpis[i].getName().equals("host")) {
				foundHost = true;
				if (vpis[i].getValue() != null) {
					setHost((String) vpis[i].getValue());
				}
			}
			
			if (vpis[i].getName().equals("port")) {
				foundPort = true;
				if (vpis[i].getValue() != null) {
					setPort((String) vpis[i].getValue());
				}
			}
			
			if (vpis[i].getName().equals("operId")) {
				foundOperId = true;
				if (vpis[i].getValue() != null) {
					setOperId((String) vpis[i].getValue());
				}
			}
			
			if (vpis[i].getName().equals("operPwd")) {
				foundOperPwd = true;
				if (vpis[i].getValue() != null)
					setOperPwd((String) vpis[i].getValue());
			}			
			
			if (vpis[i].getName().equals("sysId")) {
				foundSysId = true;
				if (vpis[i].getValue() != null)
					setSysId((String) vpis[i].getValue());
			}
			
			if (vpis[i].getName().equals("sysPwd")) {
				foundSysPwd = true;
				if (vpis[i].getValue() != null)
					setSysPwd((String) vpis[i].getValue());
			}
			
			if (vpis[i].getName().equals("env")) {
				foundEnv = true;
				if (vpis[i].getValue() != null)
					setEnv((String) vpis[i].getValue());
			}
			
			// The only optional entry: no found check follows it, so leaving it out keeps the
			// default.
			if (vpis[i].getName().equals("encoding")) {
				foundEncoding = true;
				if (vpis[i].getValue() != null)
					setEncoding((String) vpis[i].getValue());
			}
		}

		// The checks run in this fixed order, so only the first missing name is reported.
		if (!foundCodiv)
			throw new ConnectorInstantiationException("A required parameter (codiv) was not found in the constructor parameters");
		if (!foundHost)
			throw new ConnectorInstantiationException("A required parameter (host) was not found in the constructor parameters");
		if (!foundPort)
			throw new ConnectorInstantiationException("A required parameter (port) was not found in the constructor parameters");
		if (!foundOperId)
			throw new ConnectorInstantiationException("A required parameter (operId) was not found in the constructor parameters");
		if (!foundOperPwd)
			throw new ConnectorInstantiationException("A required parameter (operPwd) was not found in the constructor parameters");
		if (!foundSysId)
			throw new ConnectorInstantiationException("A required parameter (sysId) was not found in the constructor parameters");
		if (!foundSysPwd)
			throw new ConnectorInstantiationException("A required parameter (sysPwd) was not found in the constructor parameters");
		if (!foundEnv)
			throw new ConnectorInstantiationException("A required parameter (env) was not found in the constructor parameters");

		parameters = vpis;
	}

	/**
	 * Builds a new array of nine descriptors with null values on each call. Callers fill the
	 * values and pass the array to the constructor, which matches by name, so order does not
	 * matter and encoding may be dropped to leave eight.
	 */
	public static ValueParameterInterface[] getContructorParams() {

		ValueParameterInterface[] params = new ValueParameterInterface[9];

		params[0] = new StringParameter("codiv", null, "Company/Division", null);
		params[1] = new StringParameter("host", null, "DRADERA Host", null);
		params[2] = new StringParameter("port", null, "DRADERA Bus listen port", null);
		params[3] = new StringParameter("operId", null, "DRADERA Operator ID", null);
		params[4] = new StringParameter("operPwd", null, "DRADERA Operator Password", null);
		params[5] = new StringParameter("sysId", null, "System User ID", null);
		params[6] = new StringParameter("sysPwd", null, "System Password", null);
		params[7] = new StringParameter("env", null, "DRADERA Environment", null);
		params[8] = new StringParameter("encoding", null, "Character Encoding (Optional)", null);
		
		return params;
	}

	/**
	 * Runs the task whose name is the function's name and returns the same inputFunction with its
	 * return parameters filled. The return parameters must hold at least one entry, because the
	 * last always receives the report matrix; with none, indexing rs.length - 1 throws.
	 */
	public FunctionInterface execute(FunctionInterface inputFunction)
		throws ConnectorExecutionException {

		/*
		 * The DRADERA Bus returns arrays of strings that the connector will parse to produce
		 * a 2-dimensional array in the last return parameter.
		 */
		DraderaTaskInterface task = null;
		DraderaConnectionInterface con = null;
		DraderaTaskInterfaceFactoryInterface ftf = null;
		DraderaConnectionInterfaceFactoryInterface fcif = null;
		ValueParameterInterface[] rs;
		
		try {

			/*
			 *  Connect to the DRADERA Bus
			 */
			Properties busProps = new Properties();
			// Bus settings go into Properties under the keys the connection factory reads;
			// getFunctions repeats the same block.
			busProps.setProperty("machine", getHost());
			busProps.setProperty("port", getPort());
			busProps.setProperty("env", getEnv());
			if (getEncoding() != null)
				busProps.setProperty("encoding", getEncoding());
			busProps.setProperty("systemUserId", getSysId());
			busProps.setProperty("systemPassword", getSysPwd());

			// The connection and task factories are looked up by implementation class name.
			fcif =(DraderaConnectionInterfaceFactoryInterface)DraderaConnectionInterfaceFactory.getInstance("com.jalleria.dradera.bus.DraderaBusConnectionInterfaceFactoryImpl");
			con = fcif.getConnection(busProps);

			Properties taskProps = new Properties();
			taskProps.setProperty("coDiv", getCodiv());
			taskProps.setProperty("operId", getOperId());
			taskProps.setProperty("operPassword", getOperPwd());
			taskProps.setProperty("taskName", inputFunction.getName());

			ftf = (DraderaTaskInterfaceFactoryInterface) DraderaTaskInterfaceFactory.getInstance("com.jalleria.dradera.bus.DraderaBusTaskInterfaceFactoryImpl");
			task = ftf.getTask(taskProps);

			// Without delimiter splitting, each report element is read below as a String, whereas
			// getFunctions turns splitting on and reads each element as a String[].
			task.setDelimiterSplit(false);

			/*
			 * populate the task input parameters there are no reports here so just 
			 * iterate over the parameter list
			 */
			Hashtable h = new Hashtable();
			ValueParameterInterface[] vpis = inputFunction.getParameters();
				
			for (int i = 0; i < vpis.length; i++) {
				ValueParameterInterface vpi = vpis[i];
				// Hashtable rejects null keys and values, so every input parameter must have a
				// name and a non-null value, or a NullPointerException escapes unwrapped.
				h.put(vpi.getName(), vpi.getValue());
			}

			task.setParameters(h);

			/*
			 * Invoke the task
			 */
			con.execute(task);

			/*
			 * Get the output parameters from the task
			 */
			Hashtable results = task.getParameters();
			// Every entry but the last is set from the task's output table by its name; a name the
			// task did not return gets null from Hashtable.get.
			rs = inputFunction.getReturnParameters();

			/*
			 * Fill in the results from the task
			 */
			for (int i = 0; i < ( rs.length - 1); i++) {
				ValueParameterInterface result = rs[i];
				result.setValue(results.get(result.getName()));
			}

			/*
			 * Unpack the reports into the last parameter
			 */
			Object[] strings_array;
			// Starts empty and grows by one slot per report, so three reports give lengths 1, 2
			// and 3, copying the array each time.
			strings_array = new Object[0];

			String[][] strings_matrix = null;
			Vector strings_vector = null;
			
			// Each loop pass takes one report Vector from the task, casts its elements to String
			// and stores the resulting String[] in the slot just added.
			String report;
			
			// iterate over the report(s) in the task
			while (task.hasNextReport()) {
				
				//grow the array to get space for the new report from the task	
				strings_array = growReportArray(strings_array);
				
				// get the report from the task into the vector
				strings_vector = task.getNextReport();

				//place holder array to hold the field values for this row of the report
				String[] strings = new String[strings_vector.size()];

				// iterate over the columns in the report row			
				for (int i = 0; i < strings_vector.size(); i++) {
					// populate the corresponding column in the array
					strings[i] = (String) strings_vector.elementAt(i);
				}
				
				// finally add the report row to the report
				strings_array[strings_array.length - 1] = strings;				
			}

			//copy the array into the matrix, we need a string[][] in the last parameter
			strings_matrix = new String[strings_array.length][];
			// Converts the Object[] of rows into the String[][] the last return parameter needs;
			// with no reports this is a zero-length matrix, not null.
			for (int i = 0; i < strings_array.length; i++) {
				strings_matrix[i] = (String[]) strings_array[i];
			}

			// Put the matrix into the last parameter
			rs[rs.length - 1].setValue(strings_matrix);		
			report = null;
			strings_matrix = null;
			
		} catch (DraderaException e) {
			// Bus and parameter failures are rethrown as ConnectorExecutionException carrying only
			// the class and message, so setReturnParameters below runs only on success.
			throw new ConnectorExecutionException((e.getClass()) + ":" +e.getMessage());
		} catch (ParameterValueException e) {
			throw new ConnectorExecutionException(e.getClass() + ":" +e.getMessage());
		}finally{
			task = null;
			ftf = null;
			fcif = null;
		}

		inputFunction.setReturnParameters(rs);

		return inputFunction;
	}
	
    /**
     * Returns the cached functions unless refresh is true or the cache is empty. Otherwise one
     * listing task runs, then two more tasks per listed name on the same connection, so ten listed
     * tasks cost twenty-one executions.
     */
    public FunctionInterface[] getFunctions(boolean refresh) throws ConnectorGetFunctionsException {
    	
        FunctionInterface[] factsheet;

        if (refresh) {
            functionCache = new FunctionInterface[0];
        }

        if (functionCache.length == 0) {

            DraderaTaskInterface task = null;
    		DraderaConnectionInterface con = null;
    		DraderaTaskInterfaceFactoryInterface ftf = null;
    		DraderaConnectionInterfaceFactoryInterface fcif = null;
    		
    		Function[] functions = null;
    		
            try {

                factsheet = new FunctionInterface[0];

        		Vector v;

          		/*
				 *  Connect to the DRADERA Bus
				 */
				Properties busProps = new Properties();
				busProps.setProperty("machine", getHost());
				busProps.setProperty("port", getPort());
				busProps.setProperty("env", getEnv());
				if (getEncoding() != null)
					busProps.setProperty("encoding", getEncoding());
				busProps.setProperty("systemUserId", getSysId());
				busProps.setProperty("systemPassword", getSysPwd());

				fcif =(DraderaConnectionInterfaceFactoryInterface)DraderaConnectionInterfaceFactory.getInstance("com.jalleria.dradera.bus.DraderaBusConnectionInterfaceFactoryImpl");
				con = fcif.getConnection(busProps);

				Properties taskProps = new Properties();
				taskProps.setProperty("coDiv", getCodiv());
				taskProps.setProperty("operId", getOperId());
				taskProps.setProperty("operPassword", getOperPwd());
				taskProps.setProperty("taskName", "TK_Z_TASKREP");

				ftf = (DraderaTaskInterfaceFactoryInterface) DraderaTaskInterfaceFactory.getInstance("com.jalleria.dradera.bus.DraderaBusTaskInterfaceFactoryImpl");
				task = ftf.getTask(taskProps);

				// With splitting on, each element of the report Vector is a String[] row whose
				// first column is a task name.
				task.setDelimiterSplit(true);

				/*
				 * Invoke the task
				 */
				con.execute(task);

				v = new Vector();
				
				// Only the first report is read; without one, v stays empty and a zero-length
				// array is returned.
				if (task.hasNextReport()) {
					v = task.getNextReport();
				}

				/*
				 * iterate over the report rows to get the tasks in the system,
				 * the first column of each row is the task name
				 */
				int icount = 0;
				String functionName = "";
                String functionDescription = "";

                // One slot per row; icount advances with j, so every slot is filled.
                functions = new Function[v.size()];
				String[] row = null;
                
				for (int j = 0; j < v.size(); j++) {
					row = (String[])v.get(j);
					
					functionName = row[0];
					functionDescription = getFunctionDescription(functionName, con, ftf);

					Hashtable params = getParameters(functionName, con, ftf);

					// IN and OUT come from getParameters; if that task returned no report, the
					// table is empty and both arrays are null.
					Function fnx = new Function(
									functionName, 
									"", 
									functionDescription, 
									(ValueParameterInterface[]) params.get("IN"), 
									(ValueParameterInterface[]) params.get("OUT"));
				
					functions[icount++] = fnx;
				}

            } catch (DraderaException e) {
                throw new ConnectorGetFunctionsException((e.getClass()) + ":" + e.getMessage());
            } finally {
            	task = null;
            	ftf = null;
            	fcif = null;
            }

            // Stored only after the try succeeds, so an exception leaves the previous cache as it
            // was.
            functionCache = functions;
            return functions;

        } else {

            return functionCache;

        }

    }

	/*
	 * Convenience method to get the short description of a task
	 */
	private String getFunctionDescription(String functionName, DraderaConnectionInterface con, DraderaTaskInterfaceFactoryInterface ftf) throws DraderaException {
		
		// Runs the description task for one name and joins the elements of its first report, each
		// followed by a space, so elements "A" and "B" give "A B ". With no report the result is
		// empty.
		String functionDescription = "";
		DraderaTaskInterface task = null;
		
		Properties taskProps = new Properties();
		taskProps.setProperty("coDiv", getCodiv());
		taskProps.setProperty("operId", getOperId());
		taskProps.setProperty("operPassword", getOperPwd());
		taskProps.setProperty("taskName", "TK_Z_TASKDESC");

		Hashtable h = new Hashtable();
		h.put("TASK_NAME", functionName);
		task = null;
		
		task = ftf.getTask(taskProps);
		task.setParameters(h);

		con.execute(task);

		Vector v = new Vector();
		
		if (task.hasNextReport()) {
			v = task.getNextReport();
		}
		
		// join the report lines into one description
		for(int i = 0; i < v.size(); i ++ ){
			functionDescription = functionDescription + (String)v.get(i) + " ";
		}

		return functionDescription;
	}


	/*
	 * Convenience method Load the task parameters into the Function
	 */

	private Hashtable getParameters(String functionName, DraderaConnectionInterface con, DraderaTaskInterfaceFactoryInterface ftf)	throws DraderaException {
		
		// Runs the parameter-definition task and builds a table with "IN" and "OUT" arrays, or
		// returns it empty if the task yields no report. Each row is read as: row[0] the name,
		// row[1] the direction I, O or B, row[3] the length bound, row[4] empty for a scalar or
		// else the array size bound, and the optional row[5] the description.
		Hashtable fxDef = new Hashtable();

		Properties taskProps = new Properties();
		taskProps.setProperty("coDiv", getCodiv());
		taskProps.setProperty("operId", getOperId());
		taskProps.setProperty("operPassword", getOperPwd());
		taskProps.setProperty("taskName", "TK_Z_TASKPARS_WITH_DETS");
		
		Hashtable h = new Hashtable();
		Vector v = new Vector();
		
		String[] row = null;

		h.put("TASK_NAME", functionName);
		DraderaTaskInterface task = ftf.getTask(taskProps);

		task.setDelimiterSplit(true);
		task.setParameters(h);

		con.execute(task);

		if (task.hasNextReport()) {
			v = task.getNextReport();
		} else {
			return fxDef;
		}
				
		String paramTyp = "";
		
		// count the length of the parameter sub-arrays
		int lenIN = 0;
		int lenOUT = 0;
		
		// The first pass only counts. B counts towards both sides, so rows I, O and B give lenIN 2
		// and lenOUT 2; a row with any other direction is counted nowhere and placed nowhere.
		for (int j = 0; j < v.size(); j++) {
			row = (String[])v.get(j);
			paramTyp = row[1];
			if (paramTyp.equals("I") || paramTyp.equals("B"))
				lenIN++;
			if (paramTyp.equals("O") || paramTyp.equals("B"))
				lenOUT++;
		}

		// initalise template sub-arrays
		ValueParameterInterface[] prams_in = new ValueParameterInterface[lenIN];
		// it is more convenient to allocate an extra parameter to store reports array at the end of return parameters
		ValueParameterInterface[] prams_out = new ValueParameterInterface[lenOUT + 1];

		int in_inx = 0;
		int out_inx = 0;

		String paramName;
		String paramDesc;
		
		for (int j = 0; j < v.size(); j++) {
			row = (String[])v.get(j);
			paramName = row[0];
			// Rows of five columns or fewer get an empty description.
			if (row.length>5) {
				paramDesc = row[5];
			} else {
				paramDesc = "";
			}

			// Integer.parseInt throws NumberFormatException on a non-numeric bound; it is
			// unchecked and leaves getFunctions unwrapped.
			if (row[4].equals("")) {
				ValueParameterInterface param = (ValueParameterInterface) new StringParameter(
								paramName,
								null,
								paramDesc,
								new Bounds(0, Integer.parseInt(row[3])));

				if (row[1].equals("I"))
					prams_in[in_inx++] = param;
				if (row[1].equals("O"))
					prams_out[out_inx++] = param;
				if (row[1].equals("B")) {
					prams_in[in_inx++] = param;
					// B rows put the parameter itself in IN and the result of clone() in OUT,
					// rather than one reference in both.
					prams_out[out_inx++] = (ValueParameterInterface)param.clone();
				}
			} else {

				// An array parameter is bounded by row[4], and its element template, named with an
				// _EL suffix, by row[3].
				ArrayParameter param = new ArrayParameter(paramName, null, paramDesc,	new Bounds(0, Integer.parseInt(row[4])));
				StringParameter pline = new StringParameter(paramName + "_EL", null, "Array elements", new Bounds(0, Integer.parseInt(row[3])));
				param.setParameter(pline);

				if (row[1].equals("I"))
					prams_in[in_inx++] = (ValueParameterInterface) param;
				if (row[1].equals("O"))
					prams_out[out_inx++] = (ValueParameterInterface) param;
				if (row[1].equals("B")) {
					prams_in[in_inx++] = (ValueParameterInterface) param;
					prams_out[out_inx++] = (ValueParameterInterface) param.clone();
				}
			}
		}

		/*
		 * create a parameter to store the reports in, reports are mapped
		 * like this:
		 *
		 *	reports(report(rows)))
		 *
		 * create the site for the parameters, they consist of:
		 *
		 * an outer array (reports)
		 * its singular container (report)
		 * a single element (rows)
		 */
		ArrayParameter reports = new ArrayParameter("reports", null, "Reports",
				new Bounds(0, -1));
		ArrayParameter report  = new ArrayParameter("report", null, "Report",
				new Bounds(0, -1));
		StringParameter rows   = new StringParameter("report_el", null,	"Report Items",
				new Bounds(0, -1));

		// assemble
		reports.setParameter(report);
		// out_inx now equals lenOUT, because each O and B row advanced it once. The assembled
		// reports parameter therefore goes into the extra last slot of OUT, the one execute fills
		// with its String[][] matrix.
		report.setParameter(rows);

		// add this parameter to the OUT array
		prams_out[out_inx] = reports;

		// complete the definition
		fxDef.put("IN", prams_in);
		fxDef.put("OUT", prams_out);

		return fxDef;
	}
	
	/**
	 * Does nothing; between calls the connector keeps only its settings and function cache.
	 */
	public void done() {
		
	}	
	
	public String getCodiv() {
		return codiv;
	}

	public void setCodiv(String codiv) {
		this.codiv = codiv;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getOperId() {
		return operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public String getOperPwd() {
		return operPwd;
	}

	public void setOperPwd(String operPwd) {
		this.operPwd = operPwd;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	public String getSysPwd() {
		return sysPwd;
	}

	public void setSysPwd(String sysPwd) {
		this.sysPwd = sysPwd;
	}
	
	/**
	 * Returns a copy one slot longer with the last slot null for the caller to fill, so length 2
	 * becomes 3.
	 */
	private Object[] growReportArray(Object[] list) {

		Object[] newList = new Object[list.length + 1];

		for (int i = 0; i < list.length; i++)
			newList[i] = list[i];

		return newList;
	}

}
