/*
 * Carries one request's servlet request, response and parsed URL through RealWeb's connection
 * lookup.
 */
package com.jalleria.realweb;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class RealWebParams 
	{
	RealWebUrl URL;
	HttpServletRequest req;
	HttpServletResponse res;
	/**
	 * Null until RealWeb sets it from the section's host, database, user and account, with
	 * passwords stripped.
	 */
	String connectionId;
	
	RealWebParams(HttpServletRequest req, HttpServletResponse res, RealWebUrl URL)
		{
		this.req = req;
		this.res = res;
		this.URL = URL;
		}
	}
