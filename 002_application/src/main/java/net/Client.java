/*
 * Client checks and registers users by sending a single text line, "check" or "add" followed by
 * username and password, to a server on localhost port 8000, then reading one reply line. Input is
 * validated locally before any connection is opened. Each call uses its own socket, closed by
 * try-with-resources. Every outcome, including IOException messages, comes back as a display
 * string rather than an exception, so callers can show it directly.
 */
package net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class Client {

	public String checkAccess(String username, String password) {
		// No whitespace in the username and no line breaks in the password keep the request to one
		// line whose username is a single space-free token; failing here skips the connection.
		if(containsWhitespace(username) || containsLineBreak(password)) {
			return "Wrong username/password";
		}
		try(Socket s = new Socket("localhost", 8000)) {
			PrintWriter pw = new PrintWriter(s.getOutputStream());
			pw.append("check " + username + " " + password + System.lineSeparator());
			pw.flush();
			InputStream in = s.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			// Only the first reply line is read; a null from a closed stream is not "ok", so it
			// counts as refused access.
			String res = br.readLine();
			br.close();
			if(!"ok".equals(res)) {
				return "Wrong username/password";
			}
			else {
				return "Access";
			}
		}
		catch(IOException ex) {
			return ex.getMessage();
		}
	}

	public String insertUser(String username, String password) {
		// Checks run in this order, so the first failing rule picks the message: username "a b"
		// with password "12345" gets the password-length message.
		if(password.length()<6) {
			return "Password should contain at least 6 characters";
		}
		if(username.length()<2) {
			return "Username should contain at least two characters";
		}
		if(containsWhitespace(username)) {
			return "Invalid username";
		}
		if(containsLineBreak(password)) {
			return "Invalid password";
		}
		try(Socket s = new Socket("localhost", 8000)) {
			PrintWriter pw = new PrintWriter(s.getOutputStream());
			pw.append("add " + username + " " + password + System.lineSeparator());
			pw.flush();
			InputStream in = s.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String res = br.readLine();
			br.close();
			// Any reply other than "ok", including null, is reported as an invalid username.
			if(!"ok".equals(res)) {
				return "Invalid username";
			}
			else {
				return "Registered";
			}
		}
		catch(IOException ex) {
			return ex.getMessage();
		}
	}

	private static boolean containsWhitespace(String value) {
		// Uses Character.isWhitespace, so tabs and line breaks count as well as spaces.
		for(int i = 0; i < value.length(); i++) {
			if(Character.isWhitespace(value.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean containsLineBreak(String value) {
		// Only '\n' and '\r' are rejected, since either would end the request line early; spaces
		// stay allowed in passwords.
		return value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0;
	}
}
