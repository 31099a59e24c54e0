package com.jalleria.codec;

/**
 * Names of the connection settings. Each value is the literal key string, so changing a value
 * changes which stored setting is looked up.
 */
public interface PropertyKeys
{
    /**
     * Name of the machine setting.
     */
    public final String MACHINE = "machine";

    /**
     * Name of the port setting.
     */
    public final String PORT = "port";

    /**
     * Name of the environment setting.
     */
    public final String ENVIRONMENT ="environment";

    /**
     * Name of the system user id setting.
     *
     * @see #SYSTEM_PASSWORD Name of the <code>systemPassword</code> setting.
     */
    public final String SYSTEM_USER_ID = "systemUserId";

    /**
     * Name of the system password setting.
     *
     * @see #SYSTEM_USER_ID Name of the <code>systemUserId</code> setting.
     */
    public final String SYSTEM_PASSWORD = "systemPassword";

    /**
     * Name of the co_div setting.
     */
    public final String CO_DIV = "coDiv";

    /**
     * Name of the operator id setting.
     *
     * @see #OPER_PASSWORD Name of the <code>operPassword</code> setting.
     */
    public final String OPER_ID = "operId";

    /**
     * Name of the operator password setting.
     *
     * @see #OPER_ID Name of the <code>operId</code> setting.
     */
    public final String OPER_PASSWORD = "operPassword";

    /**
     * Name of the encoding format setting.
     */
    public final String ENCODING_FORMAT = "encodingFormat";
}
