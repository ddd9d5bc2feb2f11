package net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Accepts client connections on localhost */
public class Server {

	/** The port that net.Client dials */
	private static final int PORT = 8000;

	/**
	 * Opens the server socket and hands each accepted client to a RequestHandler, for ever
	 */
	public void startServer() {
		try ( ServerSocket serverSocket = new ServerSocket(PORT, 0, InetAddress.getLoopbackAddress()) ) {
			while ( true ) {
				Socket socket = serverSocket.accept();
				new RequestHandler(socket).start();
			}
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}
}
