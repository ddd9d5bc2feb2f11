package net;

/** Server starter */
public class Main {

	/**
	 * Starts the server
	 */
	public static void main (String [] args) {
		Server s = new Server();
		s.startServer();
	}
}
