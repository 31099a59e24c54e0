package com.jalleria.codec;

import java.util.Hashtable;

/**
 * Settings live in the Hashtable keyed by the constants below; Hashtable takes no null keys or
 * values, which is why putSetting drops nulls.
 */
public class BusProperties extends Hashtable
{
    // Variables
    public final static String MACHINE = "machine";
    public final static String PORT = "port";
    public final static String ENVIRONMENT = "environment";
    public final static String SYSTEM_USER_ID = "systemUserId";
    public final static String SYSTEM_PASSWORD = "systemPassword";
    public final static String CO_DIV = "coDiv";
    public final static String OPER_ID = "operId";
    public final static String OPER_PASSWORD = "operPassword";
    public final static String ENCODING_FORMAT = "encodingFormat";

    /**
     * BusSession passes this to String.getBytes, so it must be a charset name Java knows.
     */
    private final static String DEFAULT_ENCODING = "UTF8";

    private final static String CLASS_NAME
            = "com.dradera.proivbus.DraderaBusProperties";

    private static final String TEST_CLASS = "testClass";

    /**
     * Creates a properties object holding only the default encoding format.
     */
    public BusProperties()
    {
        // The encoding is the only setting a new empty object holds.
        putSetting(ENCODING_FORMAT, DEFAULT_ENCODING);  // Used by default
    }

    /**
     * Creates a properties object containing the supplied login settings.
     * Null values are not stored.
     *
     * @param machine
     * @param port
     * @param environment
     * @param systemUserId
     * @param systemPassword
     * @param coDiv
     * @param operId
     * @param operPassword
     * @param encodingFormat
     */
    public BusProperties(String machine, String port, String environment, String systemUserId,
            String systemPassword, String coDiv, String operId, String operPassword, String encodingFormat)
    {
        putSetting(MACHINE, machine);
        putSetting(PORT, port);
        putSetting(ENVIRONMENT, environment);
        putSetting(SYSTEM_USER_ID, systemUserId);
        putSetting(SYSTEM_PASSWORD, systemPassword);
        putSetting(CO_DIV, coDiv);
        putSetting(OPER_ID, operId);
        putSetting(OPER_PASSWORD, operPassword);
        putSetting(ENCODING_FORMAT, encodingFormat);

        // putSetting ignores null, so the default has to be written after the call above.
        if (encodingFormat == null)     // Set default if no value specified
            putSetting(ENCODING_FORMAT, DEFAULT_ENCODING);
    }


    /**
     * Compares all login settings except the encoding format.
     */
    public boolean sameSettingsAs(BusProperties properties)
    {
        // Getters map missing settings to "", so a setting absent on both sides counts as equal;
        // properties must not be null. The encoding is left out, so BusSession.acquire can hand
        // out a pooled session whose encoding differs.
        if (!getMachine().equals(properties.getMachine()))
            return false;

        if (!getPort().equals(properties.getPort()))
            return false;

        if (!getEnvironment().equals(properties.getEnvironment()))
            return false;

        if (!getSystemUserId().equals(properties.getSystemUserId()))
            return false;

        if (!getSystemPassword().equals(properties.getSystemPassword()))
            return false;

        if (!getCoDiv().equals(properties.getCoDiv()))
            return false;

        if (!getOperId().equals(properties.getOperId()))
            return false;

        if (!getOperPassword().equals(properties.getOperPassword()))
            return false;

        return true;
    }

    /**
     *  Returns the supplied setting, or an empty string if it is not set.
     */
    public String getSetting(String setting)
    {
        // Hashtable.get throws NullPointerException on a null key.
        if (setting == null)
            return "";

        // The cast assumes the value was stored as a String, as putSetting does.
        String s = (String)super.get(setting);

        if (s == null)
            return "";
        else
            return s;
    }


    /**
     * Returns the co_div setting.
     */
    public String getCoDiv()
    {
        return getSetting(CO_DIV);
    }

    /**
     * Returns the encoding format setting. The default encoding is UTF8.
     */
    public String getEncodingFormat()
    {
        return getSetting(ENCODING_FORMAT);
    }

    /**
     * Returns the environment name setting.
     */
    public String getEnvironment()
    {
        return getSetting(ENVIRONMENT);
    }

    /**
     * Returns the machine name setting.
     */
    public String getMachine()
    {
        return getSetting(MACHINE);
    }

    /**
     * Returns the operator id setting.
     */
    public String getOperId()
    {
        return getSetting(OPER_ID);
    }

    /**
     * Returns the operator password setting.
     */
    public String getOperPassword()
    {
        return getSetting(OPER_PASSWORD);
    }

    /**
     * Returns the port setting.
     */
    public String getPort()
    {
        return getSetting(PORT);
    }

    /**
     * Returns the system password setting.
     */
    public String getSystemPassword()
    {
        return getSetting(SYSTEM_PASSWORD);
    }

    /**
     * Returns the system user id setting.
     */
    public String getSystemUserId()
    {
        return getSetting(SYSTEM_USER_ID);
    }

    public static void main(String[] args)
    {
        initialize();
    }

    /**
     * Puts the specified setting into this object. Null settings or values are ignored.
     */
    public void putSetting(String setting, String value)
    {
        // Because nulls are skipped, a setter called with null leaves the old value in place; a
        // setting can't be cleared this way.
        if (setting == null)
            return;

        if (value == null)
            return;

        super.put(setting, value);
    }

    /**
     * Sets the co_div setting.
     *
     * @param coDiv The co_div to set.
     */
    public void setCoDiv(String coDiv)
    {
        putSetting(CO_DIV, coDiv);
    }

    /**
     * Sets the encoding format setting.
     *
     * @param encodingFormat The encoding format to use.
     */
    public void setEncodingFormat(String encodingFormat)
    {
        putSetting(ENCODING_FORMAT, encodingFormat);
    }

    /**
     * Sets the environment name setting.
     *
     * @param environment The name of the environment to connect to on the machine.
     */
    public void setEnvironment(String environment)
    {
        putSetting(ENVIRONMENT, environment);
    }

    /**
     * Sets the machine setting.
     *
     * @param machine The machine to connect to.
     */
    public void setMachine(String machine)
    {
        putSetting(MACHINE, machine);
    }

    /**
     * Sets the operator id setting.
     *
     * @param operId the operator id.
     */
    public void setOperId(String operId)
    {
        putSetting(OPER_ID, operId);
    }

    /**
     * Sets the operator password setting.
     *
     * @param operPassword the operator password.
     */
    public void setOperPassword(String operPassword)
    {
        putSetting(OPER_PASSWORD, operPassword);
    }


    /**
     * Sets the port setting.
     *
     * @param port The port to connect to.
     */
    public void setPort(String port)
    {
        putSetting(PORT, port);
    }

    /**
     * Sets the system password setting.
     * @param systemPassword The password to connect with.
     */
    public void setSystemPassword(String systemPassword)
    {
        putSetting(SYSTEM_PASSWORD, systemPassword);
    }

    /**
     * Sets the system user id setting.
     * @param systemUserId The user id to connect with.
     */
    public void setSystemUserId(String systemUserId)
    {
        putSetting(SYSTEM_USER_ID, systemUserId);
    }

    private void placeholder(){}
    protected static void initialize() {}


    /**
     * Passwords are masked; every other setting is printed as stored.
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();

        result.append("DraderaBusProperties");
        result.append("\n  machine: " + getSetting(MACHINE));
        result.append("\n  port: " + getSetting(PORT));
        result.append("\n  environment: " + getSetting(ENVIRONMENT));
        result.append("\n  systemUserId: " + getSetting(SYSTEM_USER_ID));
        result.append("\n  systemPassword: ********");
        result.append("\n  coDiv: " + getSetting(CO_DIV));
        result.append("\n  operId: " + getSetting(OPER_ID));
        result.append("\n  operPassword: ********");
        result.append("\n  encodingFormat: " + getSetting(ENCODING_FORMAT));
        result.append("\n");

        return result.toString();
    }
}
