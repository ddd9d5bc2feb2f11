/*
 * Keeps one shared SQLite connection to test.db, opened by the first getInstance call, which also
 * creates the users table if needed. insertUser stores a bcrypt hash of each password, and
 * checkPassword compares a candidate against the stored hash.
 */
package db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.security.crypto.bcrypt.BCrypt;

/** singleton */
public class DBconn {

	/**
	 * Stays null if opening failed; insertUser then silently does nothing.
	 */
	private Connection con = null;
	
	//singleton pattern
	private static DBconn instance;
	
	private void createConnection() throws SQLException {
		try {
			String url = "jdbc:sqlite:test.db";
			con = DriverManager.getConnection(url);
			Statement stmt = con.createStatement();
			stmt.execute("CREATE TABLE IF NOT EXISTS users(username TEXT PRIMARY KEY, password TEXT NOT NULL);");
			stmt.close();
		} catch (SQLException e) {
			con = null;
			throw e;
		}
	}
	
	private void closeConnection() throws SQLException {
		if ( con == null ) return;
		con.close();
		con = null;
	}
	
	public void insertUser(String username, String password) throws SQLException {
		if ( con != null && !con.isClosed() ) {
			PreparedStatement stmt = con.prepareStatement("INSERT INTO users VALUES(?, ?);");
			try {
				stmt.setString(1, username);
				// Cost 12 means 2^12 rounds; the random salt is stored inside the hash.
				stmt.setString(2, BCrypt.hashpw(password, BCrypt.gensalt(12)));
				
				stmt.executeUpdate();
			} finally {
				stmt.close();
			}
		}
	}
	
	public boolean checkPassword(String user, String password) throws SQLException {
		String query = "select password from users where username=?;";
		
		
		PreparedStatement stmt = con.prepareStatement(query);
		
		String password_hash = null;
		
		//closing the statement closes its result set
		try {
			stmt.setString(1, user);
			
			ResultSet rs = stmt.executeQuery();
			
			// username is the primary key, so at most one row matches.
			while (rs.next()) {
				password_hash = rs.getString(1);
			}
		} finally {
			stmt.close();
		}
		
		// An unknown user yields false without running bcrypt.
		if ( password_hash == null ) {
			return false;
		}
		
		return BCrypt.checkpw(password, password_hash);
	
	}

	private DBconn() throws SQLException {
		createConnection();
	}
	
	/**
	 * If the constructor throws, instance stays null and the next call retries.
	 */
	public static synchronized DBconn getInstance () throws SQLException {
		if ( instance == null ) {
			instance = new DBconn();
		}
		return instance;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		closeConnection();
	}
}
