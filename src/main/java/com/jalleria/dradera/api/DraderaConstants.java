package com.jalleria.dradera.api;

/**
 * Property keys for a connection to a DradeRa installation.
 * These keys name the properties to be passed to a
 * DraderaConnectionInterface via its Properties object.
 */
public interface DraderaConstants
{
  /** Property key 'machine'. */
  public static final String HOST        = "machine";
  /** Property key 'coDiv'. */
  public static final String CODIV       = "coDiv";
  /** Property key 'operId'. */
  public static final String OPERID      = "operId";
  /** Property key 'operPassword'. */
  public static final String OPERPWD     = "operPassword";
  /** Property key 'port'. */
  public static final String PORT        = "port";
  /** Property key 'env'. */
  public static final String ENVIRONMENT = "env";
  /** Property key 'systemPassword'. */
  public static final String SYSPWD      = "systemPassword";
  /** Property key 'systemUserId'. */
  public static final String SYSUSRID    = "systemUserId";
  /** Property key 'taskName'. */
  public static final String TASKNAME    = "taskName";
  /** Property key 'encoding'. */
  public static final String ENCODING    = "encoding";
}
