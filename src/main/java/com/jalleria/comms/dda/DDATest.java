/*
 * Manual tests against a live DDA server. Each test connects with the fixed details from init,
 * sends messages with function 1, and then prints or counts what has come back. main runs only the
 * buffered disconnect test, against server "CC".
 */
package com.jalleria.comms.dda;

import java.io.IOException;

public class DDATest {

    /**
     * Set by init. The passwords are empty, so BufferedDDAServerConnection sends "SYSMAN,".
     * DDATcp's password processing returns such a string unchanged, because the comma is its last
     * character.
     */
    String host,
           database,
           user,
           userPassword,
           account,
           accountPassword;

    public void BufferdEchoTest( String server ) {
        try {
            System.out.println("creating connection");
            BufferedDDAServerConnection bs =
                new BufferedDDAServerConnection(
                    host,
                    database,
                    user,
                    userPassword,
                    account,
                    accountPassword,
                    server
                );
            byte[] qualifier = "Qualifier".getBytes();
            byte[] data = "data".getBytes();
            // Counts down from 10, so ten identical messages are queued, all with reference 0.
            for ( int i = 10 ; i > 0 ; i-- ){
                bs.write( new DDAMsg( 1, 0, qualifier, data ) );
            }

            // Replies arrive on the reader thread. This pause gives them up to ten seconds to be
            // queued.
            sleepABit(10);

            // Stops as soon as the queue is empty at the moment of the check, so replies that come
            // later are not printed.
            while( !bs.readerIsEmpty() ){
                System.out.println( bs.read().toString() );
            }

            bs.disconnect();
        }
        catch ( IOException e ) {
            System.out.println(e);
        }
    }

    public void BufferedDisconnectTest( String server ) {
        try {
            System.out.println("creating connection");
            BufferedDDAServerConnection bs =
                new BufferedDDAServerConnection(
                    host,
                    database,
                    user,
                    userPassword,
                    account,
                    accountPassword,
                    server
                );
            byte[] qualifier = "Qualifier".getBytes();
            byte[] data = "disconnect".getBytes();
            for ( int i = 100 ; i > 0 ; i-- ){
                bs.write( new DDAMsg( 1, 0, qualifier, data ) );
            }

            // Busy loop that prints until the writer thread has taken all 100 messages off its
            // queue. The last one taken may still be in the middle of being sent.
            while( !bs.writerIsEmpty() ) {
                System.out.println("output not empty");
            }


            sleepABit( 1 );

            int count = 0 ;

            // The count covers only the replies queued within the one-second wait. A receive
            // failure shows up here as an IOException from read.
            while( !bs.readerIsEmpty() ){
                bs.read();
                count++;
            }
            System.out.println("Received " + count + " messages.");

            bs.disconnect();
        }
        catch ( IOException e ) {
            System.out.println(e);
        }
    }

    public void echoTest( String server ) {
        try {
            System.out.println("creating connection");
            // Uses DDATcp directly, with no threads. The user and account have no comma, so they
            // go to the server unchanged.
            DDATcp con = new DDATcp(host, database, user, account, server);
                con.connect();
            byte[] qualifier = "Qualifier".getBytes();
            byte[] data = "data".getBytes();
            System.out.println("Sending data");
            for ( int i = 10 ; i > 0 ; i-- ){
                con.send( new DDAMsg( 1, 0, qualifier, data ) );
            }

            sleepABit(10);
            System.out.println("Receiving data");
            // dataAvailable only checks for bytes already buffered on the socket, so the loop ends
            // when none are ready, not when the server is done.
            while( con.dataAvailable() ){
                System.out.println( con.receive().toString() );
            }

            con.disconnect();
        }
        catch ( IOException e ) {
            System.out.println(e);
        }
    }

    public void init() {
        host = "localhost";
        database = "pdb";
        user = "SYSMAN";
        userPassword = "";
        account = "SYSMAN";
        accountPassword = "";
    }

    public static void main( String[] args ) throws IOException {
        DDATest t = new DDATest();
        t.init();
        t.runTests();
    }

    public void runTests() {
        // Checks whether a dropped connection is detected on a
        // buffered connection.
        BufferedDisconnectTest("CC" );
    }

    /**
     * Waits on this object's monitor, which nothing here notifies, so it returns after the
     * timeout. synchronized is needed because wait without the monitor throws
     * IllegalMonitorStateException.
     */
    public synchronized void sleepABit( int seconds ) {
        try {
            // Converts seconds to milliseconds, for example 10 becomes 10000.
            wait( seconds * 1000 );
        }
        catch (InterruptedException e)
        {
            // I was only trying to sleep.
        }
    }
}
