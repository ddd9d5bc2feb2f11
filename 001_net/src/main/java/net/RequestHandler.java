package net;

import db.DBconn;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.sql.SQLException;

/**
 * Handles client connection.
 * Reads the client request and sends back a response
 */
public class RequestHandler extends Thread {

	/** The client socket */
	private Socket socket;

	/** The output writer */
	private PrintWriter out = null;

    /**
     * Create a request handler
     * @param socket The accepted client socket
     */
	public RequestHandler(Socket socket) {
		this.socket = socket;

		try {
			BufferedOutputStream bOut = new BufferedOutputStream(socket.getOutputStream());
			out = new PrintWriter(bOut, true);
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}

	private void writeMessage( String message ) {
		if ( out != null )
			out.println(message);
	}

    @Override
    public void run ( ) {
        //closing the reader closes the socket
        try ( BufferedReader in = new BufferedReader(new InputStreamReader(this.socket.getInputStream())) ) {

            String line;

            //reads request lines until the client closes the connection
            while ( ( line = in.readLine() ) != null ) {
                if ( line.startsWith("add") ) {
                    //add method
                    addUser(line);
                } else if ( line.startsWith("check") ) {
                    //check method
                    checkUser(line);
                }
            }

        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

    private void addUser(String line) {
        String [] res = line.split(" ", 3);

        if ( res.length != 3 ) {
            writeMessage("wrong request");
        } else {
            try {
                DBconn.getInstance().insertUser(res[1],res[2]);
                writeMessage("ok");
            } catch (SQLException | IllegalArgumentException e) {
                //BCrypt refuses a password longer than 72 bytes
                writeMessage("no");
            }
        }
    }

    private void checkUser(String line) {
        String [] res = line.split(" ", 3);

        if ( res.length != 3 ) writeMessage("wrong request");
        else {
            try {
                if ( DBconn.getInstance().checkPassword(res[1],res[2]) ) writeMessage("ok");
                else writeMessage("no");
            } catch (SQLException e) {
                writeMessage("no");
            }
        }
    }

}
