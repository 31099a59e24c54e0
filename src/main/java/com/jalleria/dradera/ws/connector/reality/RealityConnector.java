package com.jalleria.dradera.ws.connector.reality;

import com.jalleria.comms.pooledconnections.AuthenticationException;
import com.jalleria.dradera.ws.connector.Bounds;
import com.jalleria.dradera.ws.connector.ConnectorBase;
import com.jalleria.dradera.ws.connector.ConnectorExecutionException;
import com.jalleria.dradera.ws.connector.ConnectorGetFunctionsException;
import com.jalleria.dradera.ws.connector.ConnectorInstantiationException;
import com.jalleria.dradera.ws.connector.ConnectorInterface;
import com.jalleria.dradera.ws.connector.Function;
import com.jalleria.dradera.ws.connector.FunctionInterface;
import com.jalleria.dradera.ws.parameters.DateParameter;
import com.jalleria.dradera.ws.parameters.ParameterValueException;
import com.jalleria.dradera.ws.parameters.StringParameter;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;
import com.jalleria.dradera.ws.parameters.XMLParameter;
import com.jalleria.reality.rsc.PooledRSCConnection;
import com.jalleria.reality.rsc.RSC;
import com.jalleria.reality.rsc.RSCDescriptor;
import com.jalleria.reality.rsc.RSCException;
import com.jalleria.reality.rsc.RSCParam;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The RealityConnector implements the ConnectorInterface using the RSC library to connect to Reality
 * from DRADERA. The Reality host machine name or IP address, port number, database,
 * user, user password, account and account password are needed to connect.
 *
 */
public class RealityConnector extends ConnectorBase implements ConnectorInterface {
	
	/** Cache used to store the functions returned by a call to getFunctions(). While it is not empty
	 * it is returned instead of reading the function definitions from Reality. */
	private FunctionInterface[] functionCache = new FunctionInterface[0];
	// Connection parameters
	String port;
	String host;
	String db;
	String user;
	String userPwd;
	String account;
	String accountPwd;
	/**
	 * Kept exactly as passed to the constructor.
	 */
	ValueParameterInterface[] parameters;

	private RealityConnector() {}
	
	/**
	 * The constructor requires the Reality host machine name or IP address, port number, 
	 * database, user, user password, account and account password
	 * 
	 * @param parameters array of the 7 parameters required to connect to Reality
	 * (host, port, db, user, userPwd, account, accountPwd)
	 * @throws ConnectorInstantiationException if connection parameters specified incorrectly/missing
	 */
	public RealityConnector(ValueParameterInterface[] parameters) throws ConnectorInstantiationException {
		boolean hostFound = false;
		boolean portFound = false;
		boolean dbFound = false;
		boolean userFound = false;
		boolean userPwdFound = false;
		boolean accountFound = false;
		boolean accountPwdFound = false;
		// Exactly seven parameters are required, and all seven names must be present. An unknown
		// or duplicated name leaves some required name unseen, which throws. A known name with a
		// null value is accepted and leaves its field null.
		if (parameters.length == 7) {
			for (int i = 0; i < parameters.length; i++) {
				if (parameters[i].getName().equals("host")) {
					hostFound = true;
					if (parameters[i].getValue() != null)
						setHost((String)parameters[i].getValue());
				}
				if (parameters[i].getName().equals("port")) {
					portFound = true;
					if (parameters[i].getValue() != null)
						setPort((String)parameters[i].getValue());
				}
				if (parameters[i].getName().equals("db")) {
					dbFound = true;
					if (parameters[i].getValue() != null)
						setDb((String)parameters[i].getValue());
				}
				if (parameters[i].getName().equals("user")) {
					userFound = true;
					if (parameters[i].getValue() != null)
						setUser((String)parameters[i].getValue());
				}
				if (parameters[i].getName().equals("userPwd")) {
					userPwdFound = true;
					if (parameters[i].getValue() != null)
						setUserPwd((String)parameters[i].getValue());
				}
				if (parameters[i].getName().equals("account")) {
					accountFound = true;
					if (parameters[i].getValue() != null)
						setAccount((String)parameters[i].getValue());
				}
				if (parameters[i].getName().equals("accountPwd")) {
					accountPwdFound = true;
					if (parameters[i].getValue() != null)
						setAccountPwd((String)parameters[i].getValue());
				}
			}
			// Checked after the loop, so the first missing name in this order is the one reported.
			if (!hostFound)	throw new ConnectorInstantiationException("A required parameter (host) was not found in the constructor parameters");
			if (!portFound)	throw new ConnectorInstantiationException("A required parameter (port) was not found in the constructor parameters");
			if (!dbFound) throw new ConnectorInstantiationException("A required parameter (db) was not found in the constructor parameters");
			if (!userFound) throw new ConnectorInstantiationException("A required parameter (user) was not found in the constructor parameters");
			if (!userPwdFound) throw new ConnectorInstantiationException("A required parameter (userPwd) was not found in the constructor parameters");
			if (!accountFound) throw new ConnectorInstantiationException("A required parameter (account) was not found in the constructor parameters");
			if (!accountPwdFound) throw new ConnectorInstantiationException("A required parameter (accountPwd) was not found in the constructor parameters");
			this.parameters = parameters;
		} else
			throw new ConnectorInstantiationException("The RealityConnector requires 7 parameters in the contructor");
	}

	/**
	 * This static method defines the connection parameters required by an instance of this class
	 * 
	 * @return ValueParameterInterface[] an array that defines the connection parameters required
	 */
	public static ValueParameterInterface[] getContructorParams(){
		// These names must match the ones the constructor looks for. The order here is only a
		// convention, because the constructor matches by name.
		ValueParameterInterface[] parameters = new ValueParameterInterface[7];
		parameters[0] = new StringParameter("host", null, "Reality Host", null);
		parameters[1] = new StringParameter("port", null, "Reality DDA port", null);
		parameters[2] = new StringParameter("db", null, "Reality Database Name", null);
		parameters[3] = new StringParameter("user", null, "Reality User ID", null);
		parameters[4] = new StringParameter("userPwd", null, "Reality User Password", null);
		parameters[5] = new StringParameter("account", null, "Reality Account", null);
		parameters[6] = new StringParameter("accountPwd", null, "Reality Account Password", null);
		return parameters;
	}
	
	/**
	 * Executes the function specified by calling the Reality subroutine of the same name with
	 * the arguments specified (as ValueParameterInterface objects)
	 * 
	 * @param function FunctionInterface describing the function to be called
	 * @return FunctionInterface describing the function, with updated return parameters (set by
	 * the result of executing the function)
	 * @throws ConnectorExecutionException if an error occurs when executing the function
	 */
	public FunctionInterface execute(FunctionInterface function) throws ConnectorExecutionException {
		// Opens a new pooled connection for each call and always disconnects in finally.
		ValueParameterInterface[] rps = (ValueParameterInterface[])null;
		PooledRSCConnection reality = null;
		// The password is appended after a comma only when non-empty, e.g. user "U" with password
		// "P" gives "U,P". An empty or null password gives just "U".
		String userStr = (getUserPwd() != null && getUserPwd().length() > 0) ? getUser() + "," + getUserPwd() : getUser();
		String accountStr = (getAccountPwd() != null && getAccountPwd().length() > 0) ? getAccount() + "," + getAccountPwd() : getAccount();
		try {
//  Initialise the function
			PooledRSCConnection.setRequiredServer("WEBSRVR");
			// The port is stored as a string and parsed here. A non-numeric port throws
			// NumberFormatException, which is not one of the caught types.
			reality = new PooledRSCConnection(getHost(), Integer.parseInt(getPort()), getDb(), userStr ,accountStr);
			reality.connect();
			RSC subroutine = new RSC(reality, function.getName());
			ValueParameterInterface[] ps;
			ValueParameterInterface p;
			ps = function.getParameters();
//  Set the parameter values
			for (int i = 0; i < ps.length; i++) {
				p = ps[i];
				// Every input must have a value before anything runs. This exception is not caught
				// below, so it reaches the caller unchanged.
				if (p.getValue() == null)
					throw new ConnectorExecutionException("No value set for parameter " + p.getName());
				// Subroutine parameters are 1-based, so input i goes to position i + 1. Values are
				// always sent as strings.
				subroutine.getParam(i + 1).setValue(p.getValue().toString());
			}
//  Execute the function
			subroutine.execute();
//  Get the return parameter values
			rps = function.getReturnParameters();
			// Results are read back from the same 1-based positions, always as strings.
			for (int i = 0; i < rps.length; i++) {
				ValueParameterInterface rp = rps[i];
				rp.setValue(subroutine.getParam(i + 1).getString());
			}
		} catch (RSCException e) {
			throw new ConnectorExecutionException(e.toString());
		} catch (IOException e) {
			throw new ConnectorExecutionException(e.toString());
		} catch (AuthenticationException e) {
			throw new ConnectorExecutionException(e.toString());
		} catch (ParameterValueException e) {
			throw new ConnectorExecutionException(e.getClass() + ":" + e.getMessage());
		} finally {
			if (reality != null)
				reality.disconnect();
		}
		function.setReturnParameters(rps);
		return function;
	}

	/**
	 * Connects to Reality and retrieves a description of all available functions, listed by the
	 * server or, failing that, by calling WEBLIST. The functions returned are cached.
	 * 
	 * @param refreshCache if TRUE, discard the cache and read the available functions from Reality.
	 * if FALSE, return the cached functions when the cache is not empty.
	 * @return FunctionInterface[] function definitions
	 * @throws ConnectorGetFunctionsException if an error occurs getting the available functions
	 */
	public FunctionInterface[] getFunctions(boolean refreshCache) throws ConnectorGetFunctionsException {
		// An empty cache also forces a reload, so a subroutine list that came back empty is
		// fetched again on the next call.
		if (refreshCache) this.functionCache = new FunctionInterface[0];
		if (this.functionCache.length == 0) {
			FunctionInterface[] functions = (FunctionInterface[])null;
			Vector functionsVector = new Vector();
			PooledRSCConnection reality = null;
			try {
				String userStr = (getUserPwd() != null && getUserPwd().length() > 0) ? getUser() + "," + getUserPwd() : getUser();
				String accountStr = (getAccountPwd() != null && getAccountPwd().length() > 0) ? getAccount() + "," + getAccountPwd() : getAccount();
				PooledRSCConnection.setRequiredServer("WEBSRVR");
				reality = new PooledRSCConnection(getHost(), Integer.parseInt(getPort()), getDb(), userStr ,accountStr);
				reality.connect();

// Get the list of functions - first ask the server for it. If that returns a null value, use the WEBLIST method
				String list;
				Vector functionList = null;
				// Asks the server for the list unless it reports no version. Failure of
				// listFunctions falls back to WEBLIST as well.
				if (!reality.getServerVersion().equals("No version available!")) {
					functionList = null;
					try {
						functionList = reality.listFunctions();
					} catch (RSCException ex) {
						functionList = null;
					}
				}
				if (functionList != null) {
					list = "";
					for (int listIndex=0; listIndex < functionList.size(); listIndex++) {
						// Joined with the same delimiter that WEBLIST uses, so both paths feed one
						// tokenizer, e.g. ["A","B"] gives "AþB".
						if (listIndex > 0) list = list.concat("þ");
						list = list.concat((String)functionList.get(listIndex));
					}
				} else {
// Initialise the function list function
					RSC listSub = new RSC(reality, "WEBLIST");
					listSub.getDescription();
					listSub.execute();
					// WEBLIST parameter 1 is a status where 0 means success. Parameter 2 holds
					// either the list or the error text.
					int result = Integer.parseInt(listSub.getParam(1).getString());
					list = listSub.getParam(2).getString();
					// Thrown as-is because only RSC, IO and authentication exceptions are wrapped
					// below. The connection is still closed in finally.
					if (result != 0) throw new ConnectorGetFunctionsException(list);
				}
// Get descriptions of each function from its subroutine descriptor
				StringTokenizer st = new StringTokenizer(list, "þ");
				while (st.hasMoreTokens()) {
					String name = st.nextToken("þ");
					RSC sub = new RSC(reality, name);
					// A subroutine whose description fails is logged and skipped, and the rest are
					// still listed.
					try {
						sub.getDescription();
						RSCDescriptor desc = sub.getDescriptor();
						int numParams = desc.getNumParams();
						Enumeration functionDesc = desc.elements();
						RSCParam p;
						ValueParameterInterface[] inputParams = new ValueParameterInterface[numParams];
						// Input and output arrays share one shape because each subroutine
						// parameter serves both directions.
						ValueParameterInterface[] outputParams = new ValueParameterInterface[numParams];
						String paramName;
						// i is 1-based to match the "Param i" descriptions, and arrays are indexed
						// with i - 1.
						for (int i = 1; functionDesc.hasMoreElements(); i++) {
							p = (RSCParam)functionDesc.nextElement();
							paramName = p.getName();
							String alias;
							// A "date." prefix makes a DateParameter whose alias is the rest of
							// the name, e.g. "date.start" gives alias "start". The length check
							// requires at least one character after the prefix.
							if ((paramName.length() > 5) && (paramName.substring(0, 5).compareTo("date.") == 0)) {
								alias = paramName.substring(5, paramName.length());
								inputParams[i-1] = new DateParameter(p.getName(), alias, "Param " + i, new Bounds(0,-1));
								outputParams[i-1] = new DateParameter(p.getName(), alias, "Param " + i, new Bounds(0,-1));
							} else if ((paramName.length() > 4) && (paramName.substring(0, 4).compareTo("XML.") == 0)) {
								alias = paramName.substring(4, paramName.length());
								inputParams[i-1] = new XMLParameter(p.getName(), alias, "Param " + i, new Bounds(0,-1));
								outputParams[i-1] = new XMLParameter(p.getName(), alias, "Param " + i, new Bounds(0,-1));
							} else {
								inputParams[i-1] = new StringParameter(p.getName(), null, "Param " + i, new Bounds(0,-1));
								outputParams[i-1] = new StringParameter(p.getName(), null, "Param " + i, new Bounds(0,-1));
							}
						}
						FunctionInterface fn = new Function(name, null, "Reality subroutine: " + name, inputParams, outputParams);
						functionsVector.add(fn);
					} catch (Exception e) {
						System.out.println(name + " is not a catalogued subroutine");
					}
					System.out.println("");
				}
			} catch (RSCException e) {
				throw new ConnectorGetFunctionsException(e.toString());
			} catch (IOException e) {
				throw new ConnectorGetFunctionsException(e.toString());
			} catch (AuthenticationException e) {
				throw new ConnectorGetFunctionsException(e.toString());
			} finally {
				if (reality != null)
					reality.disconnect();
			}
			functions = new FunctionInterface[functionsVector.size()];
			for (int i=0; i < functionsVector.size(); i++)
				functions[i] = (FunctionInterface)functionsVector.elementAt(i);
			// The cache is replaced only after the connection has been closed without an exception
			// escaping.
			this.functionCache = functions;
			return functions;
		} else {
			return this.functionCache;
		}
	}
	
	/**
	 * Does nothing.
	 */
	public void done() {
	}
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getDb() {
		return db;
	}
	public void setDb(String database) {
		this.db = database;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getAccountPwd() {
		return accountPwd;
	}
	public void setAccountPwd(String accountPwd) {
		this.accountPwd = accountPwd;
	}
	public String getUserPwd() {
		return userPwd;
	}
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
	public static void main(String[] args) {
		try {
			ValueParameterInterface[] consParams = new ValueParameterInterface[7];
			consParams[0] = new StringParameter("host", null, null, null, args.length > 0 ? args[0] : "reality-server.example", false);
			consParams[1] = new StringParameter("port", null, null, null, "1203", false);
			consParams[2] = new StringParameter("db", null, null, null, "12.0", false);
			consParams[3] = new StringParameter("user", null, null, null, "DEMOUSER", false);
			consParams[4] = new StringParameter("userPwd", null, null, null, "<PASSWORD>", false);
			consParams[5] = new StringParameter("account", null, null, null, "DEMOACCOUNT", false);
			consParams[6] = new StringParameter("accountPwd", null, null, null, "", false);
			RealityConnector rc = new RealityConnector(consParams);
			FunctionInterface[] functions = rc.getFunctions(false);
			for (int i = 0; i < functions.length; i++)
				System.out.println(functions[i].getName());
			int status = 1;
	    } catch (Exception e) {
	        	e.printStackTrace();
	    }
		// Runs whether or not the listing succeeded, so pooled connections do not outlive the run.
		PooledRSCConnection.ClearConnectionPool();
	}
}
