package org.util.conexue3oJDBC;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens the PostgreSQL connection that each DAO takes in its constructor. The settings can be
 * changed with the system properties db.url, db.user and db.password.
 */
public class ConnectionFactory {
	
	public static Connection getConnection() {
		Properties props = new Properties();
		props.setProperty("user", System.getProperty("db.user", "postgres"));
		props.setProperty("password", System.getProperty("db.password", "postgres"));
		// The DAOs' UPDATEs are written "... = ?" + "Where id = ...", which reaches the server as
		// "$1Where" with server-side parameters and is refused. In simple mode the driver writes
		// the value into the text, so that SQL runs as it is.
		props.setProperty("preferQueryMode", "simple");
		try {
			return DriverManager.getConnection(System.getProperty("db.url",
					"jdbc:postgresql://localhost:5432/financiamento"), props);
		} catch (SQLException e) {
			throw new RuntimeException("Erro ao conectar ao banco de dados: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Closes the statement given. The connection stays open, since each DAO reuses it on every pass,
	 * and a transaction that a DAO began on it ends here: committed, or rolled back by the database
	 * when one of its statements failed.
	 */
	public static void fecharConexão(Connection connection, PreparedStatement ps) {
		fecharConexão(connection, ps, null);
	}
	
	public static void fecharConexão(Connection connection, PreparedStatement ps, ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (connection != null) {
				connection.setAutoCommit(true);
			}
		} catch (SQLException e) {
			System.out.println("Erro ao fechar a conexão: " + e.getMessage());
		}
	}
}
