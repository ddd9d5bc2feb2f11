/*
 * Checks that Client rejects bad names and passwords before dialing, and reports a refused
 * connection as text, with no server running.
 */
package net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Client's own checks, with nothing listening on port 8000 */
public class ClientTest {

	@Test
	void refusesBadInputAndReportsIoErrors() {
		Client c = new Client();
		assertEquals("Password should contain at least 6 characters", c.insertUser("carol", "12345"));
		assertEquals("Username should contain at least two characters", c.insertUser("c", "secret1"));
		assertEquals("Invalid username", c.insertUser("ca rol", "secret1"));
		assertEquals("Invalid password", c.insertUser("carol", "sec\nret1"));
		// A malformed name at login gets the generic failure message.
		assertEquals("Wrong username/password", c.checkAccess("ca rol", "secret1"));
		// A valid pair reaches the network, so the refused connect comes back as the message.
		assertEquals("Connection refused", c.checkAccess("carol", "secret1"));
	}
}
