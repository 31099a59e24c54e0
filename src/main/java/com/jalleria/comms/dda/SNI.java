/*
 * A DDATcp whose host, database and port come from a named section of winsni.ini. That file sits
 * in the directory given by the "windows.path" property. The ini is loaded into static state by
 * the first construction. At the same time the shared session counter is set from
 * Options/BaseSessionIDJava, so the session numbers in PLIDs start at that base.
 */
package com.jalleria.comms.dda;

import com.jalleria.util.IniFiles;

import java.io.IOException;

public class SNI extends DDATcp {

    private static final String iniFile = "winsni.ini";
    private static IniFiles winSni = null;

    private static final String windowsPathProperty = "windows.path";

    public SNI(
        String section,
        String user,
        String account,
        String server
    ) throws IOException {
        if ( winSni == null ) {
            // The implicit superclass constructor does not load properties, so they may still be
            // null here.
            if (properties == null)
                    loadProperties();
            String winPath = properties.getProperty( windowsPathProperty );

            String fp = winPath +
                        System.getProperty ("file.separator") +
                        iniFile;

            winSni = new IniFiles( fp );

            if( !winSni.loadIni() )
                throw new DDAException( "Cannot find " + iniFile );

            int baseId =
                winSni.getIntValue( "Options", "BaseSessionIDJava" );

            setBaseSessionId( baseId );
        }

        String host = winSni.getValue( section, "Host" );
        String database = winSni.getValue( section, "Dbase" );
        int port = winSni.getIntValue( section, "Port" );

        // An empty host is taken to mean that the section is missing.
        if ( host.length() == 0 ) {
            throw new DDAException(
                "Section " + section + " not found in " + iniFile
            );
        }

        // properties are loaded by now, so Init will not load them again.
        Init( host, port, database, user, account, server );
    }
}
