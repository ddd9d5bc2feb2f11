/*
 * Exercises the line protocol end to end over real sockets: each test opens connections, writes
 * one request line and compares the single reply line. The server starts once for the whole class
 * on a daemon thread, and all tests share its database, so each test picks fresh user names.
 */
package net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import db.DBconn;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Talks to the server as net.Main starts it, over real sockets on localhost port 8000 */
public class ServerTest {

	/**
	 * Polls up to 100 times with 100 ms pauses, about ten seconds; if the port never opens, it
	 * returns anyway and the tests fail on their first request.
	 */
	@BeforeAll
	static void startServer() throws InterruptedException {
		Thread server = new Thread(() -> Main.main(new String[0]));
		// Making it a daemon lets the JVM exit after the tests, even though the accept loop never
		// ends.
		server.setDaemon(true);
		server.start();
		// waits until the server accepts connections
		for ( int i = 0; i < 100; i++ ) {
			try ( Socket s = new Socket("localhost", 8000) ) {
				return;
			} catch ( IOException e ) {
				Thread.sleep(100);
			}
		}
	}

	/** Sends one request line on a new connection and returns the reply line */
	private static String request(String line) throws IOException {
		try ( Socket s = new Socket("localhost", 8000) ) {
			new PrintWriter(s.getOutputStream(), true).println(line);
			return new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
		}
	}

	@Test
	void addAndCheckUsers() throws IOException {
		// The nanoTime suffix keeps the name unused by earlier runs, so the first add can expect
		// "ok".
		String user = "alice" + System.nanoTime();
		assertEquals("ok", request("add " + user + " secret1"));
		assertEquals("no", request("add " + user + " other12"));
		assertEquals("ok", request("check " + user + " secret1"));
		assertEquals("no", request("check " + user + " secret2"));
		assertEquals("no", request("check nobody" + System.nanoTime() + " secret1"));
		assertEquals("wrong request", request("check " + user));
		// A new name with a 73-character password still gets "no".
		assertEquals("no", request("add " + user + "x " + "a".repeat(73)));
	}

	@Test
	void passwordMayHoldSpaces() throws IOException {
		String user = "bob" + System.nanoTime();
		assertEquals("ok", request("add " + user + " my secret "));
		assertEquals("ok", request("check " + user + " my secret "));
		// Only the full text after the name matches, trailing space included.
		assertEquals("no", request("check " + user + " my"));
	}

	@Test
	void refusesWhenDatabaseCannotOpen() throws Exception {
		// Clears DBconn's static instance so the next requests must open the database again, then
		// puts a directory named test.db where the file was; the finally block restores both.
		Field instance = DBconn.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object db = instance.get(null);
		instance.set(null, null);
		File file = new File("test.db"), moved = new File("test.db.moved");
		boolean had = file.renameTo(moved);
		assertTrue(file.mkdir());
		try {
			assertEquals("no", request("add carol secret1"));
			assertEquals("no", request("check carol secret1"));
		} finally {
			file.delete();
			if ( had ) moved.renameTo(file);
			instance.set(null, db);
		}
	}

	@Test
	void handlerEndsWhenClientLeaves() throws IOException, InterruptedException {
		List<Thread> handlers;
		try ( Socket s = new Socket("localhost", 8000) ) {
			new PrintWriter(s.getOutputStream(), true).println("check nobody secret1");
			new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
			handlers = Thread.getAllStackTraces().keySet().stream()
					.filter(t -> t instanceof RequestHandler).collect(Collectors.toList());
		}
		assertFalse(handlers.isEmpty());
		for ( Thread t : handlers ) {
			// Each handler found while the connection was open must finish within five seconds of
			// the client closing it.
			t.join(5000);
			assertFalse(t.isAlive());
		}
	}
}
