package com.jalleria.realweb;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**Class RealWebUrl is used to contain the variables used within the URL path
@param section the section name  
@param command the command name
@param page the page name; defaults to an empty string
@param debug whether the request expects a debugging display; defaults to false
@param pathInfo the original URL path as supplied within the HttpServletRequest (only for PathInfo method)
@param reqNo an integer number that identifies the current request (for debugging)
*/
public class RealWebUrl 
	{
	public String section, command, page, pathInfo;
	public boolean debug;
	public int reqNo;

	/**Generate a URL object using the PathInfo request method
	*@param req the servlet request parameter object
	*@param reqNo a handy number for debugging
	*@throws RealWebException if there is an invalid request
	*/
	public RealWebUrl(HttpServletRequest req, int reqNo) throws RealWebException 
		{
		init(req, reqNo);
		}

	/**Generate a URL object using the PathInfo request method
	*@param req the servlet request parameter object
	*@throws RealWebException if there is an invalid request
	*/
	public RealWebUrl(HttpServletRequest req) throws RealWebException 
		{
		init(req,0);
		}

	/**Create a URL object that does not use the servlet URL 
	*@param section the section name to associate with all RealWeb calls
	*/
	public RealWebUrl(String section)
		{
		// command, page and pathInfo stay null and reqNo 0, so no per-request logging happens.
		this.section = section;
		debug = false;
		}

	private void init(HttpServletRequest req, int reqNo) throws RealWebException 
		{
		StringTokenizer st;

		pathInfo = req.getPathInfo();
		page = "";
		debug = false;
		this.reqNo = reqNo;
		
		if (pathInfo == null) { //No path info, use request parameters
			String[] sect, sub, deb;
			sect = req.getParameterValues("section");
			sub = req.getParameterValues("subroutine");
			deb = req.getParameterValues("debug");
			
			if ((sect == null) || (sub == null)) throw new RealWebException("Path incomplete");
			// Only the first value of each parameter is used. Debug is on only for exactly "1".
			if ((deb != null) && (deb[0].equals("1"))) debug = true;
			section = sect[0];
			command = sub[0];
			}
		else {	//Path info present

			st = new StringTokenizer(pathInfo, "/");
			
			// At least section and command are required, e.g. "/Sales/list".
			// "/Debug/Sales/list/p1" also sets debug and page.
			if (st.countTokens( ) < 2) throw new RealWebException("Incomplete URL");
	
			section = st.nextToken(); // /{section}

			if (section.equals("Debug")) {
				debug = true;
				section = st.nextToken( ); // /{section}
				// After "Debug", a command segment must still follow.
				if (! st.hasMoreTokens( )) throw new RealWebException("Incomplete URL");
				}
				
			command = st.nextToken(); // /{command}

			// Segments after the page are ignored.
			if (st.hasMoreTokens()) page = st.nextToken(); // /{page}
			}
		}
	}
