/*
 * Holds DDA connection details for the DDATcp(DDAConnectionSpec, String) constructor. Constructors
 * that omit the host use "localhost", and those without a port use DEFAULT_PORT.
 */
package com.jalleria.comms.dda;

public class DDAConnectionSpec {
    public String host;
    public String database;
    public String user;
    public String account;
    public int port;
    public final static int DEFAULT_PORT = 1203;
    
    /**
     * The argument order is host, port, database, user, account.
     */
    public DDAConnectionSpec(String h, int p, String d, String u, String a) {
        host = h;
        database = d;
        user = u;
        account = a;
        port = p;
    }

    public DDAConnectionSpec(String d, String u, String a) {
        host = "localhost";
        database = d;
        user = u;
        account = a;
        port = DEFAULT_PORT;
    }

    public DDAConnectionSpec(String h, String d, String u, String a) {
        host = h;
        database = d;
        user = u;
        account = a;
        port = DEFAULT_PORT;
    }

    /**
     * The database, user and account stay null until set through the public fields.
     */
    public DDAConnectionSpec() {
        host = "localhost";
        port = DEFAULT_PORT;
        database = null;
        user = null;
        account = null;
    }
}
