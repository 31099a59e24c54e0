package com.jalleria.concerto.xa.objectmodel.project;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.xa.XAContext;

import java.util.Hashtable;

/**
 * The script's "project" object: one object per project (the first part of
 * the page path), shared by all its requests, with the Locking prototype.
 */
public class ProjectObject extends ESObjectFunctions {

	public static final String ClassName = "Project";

	/**
	 * One project per name for all requests; this code never removes an entry.
	 */
	protected static Hashtable projects = new Hashtable();
	protected static Hashtable projectVars = new Hashtable();

	protected String name;

	public ProjectObject(String name, ContextInterface ci) {
		super(ClassName, ci.getPrototype(LockingPrototype.ClassName), ci);
		this.name = name;
	}

	/**
	 * Synchronized so that concurrent first requests get the same object. The context of the first
	 * request builds it.
	 */
	public static synchronized ProjectObject GetProject(String name, XAContext ctx) {
		ProjectObject project = (ProjectObject) projects.get(name);
		if (project == null) {
			projects.put(name, project = new ProjectObject(name, ctx));
		}
		return project;
	}

	/**
	 * @return the project's settings, null if none were set.
	 */
	public static Object GetProjectVars(String name) {
		return projectVars.get(name);
	}

	/**
	 * A later call replaces the settings for every request of the project.
	 */
	public static void SetProjectVars(String name, Object vars) {
		projectVars.put(name, vars);
	}

	/**
	 * Releases the project if the context holds its lock.
	 */
	public void unlock(XAContext ctx) {
		while (LockingPrototype.Unlock(this, ctx));
	}
}
