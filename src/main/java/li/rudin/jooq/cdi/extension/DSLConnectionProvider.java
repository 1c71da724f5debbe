/*
 * Supplies jOOQ with JDBC connections drawn from a C3P0 pool that is built once from a
 * DatabaseConfiguration's driver, credentials and URL. acquire borrows a pooled connection,
 * release closes it to hand it back, and close shuts the whole pool down.
 */
package li.rudin.jooq.cdi.extension;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import li.rudin.jooq.cdi.DatabaseConfiguration;

import org.jooq.ConnectionProvider;
import org.jooq.exception.DataAccessException;

/**
 * {@link ConnectionProvider} for jOOQ using a C3P0 connection pool to source new {@link Connection}s.
 */
public class DSLConnectionProvider implements ConnectionProvider {

	private ComboPooledDataSource dataSource;

	public DSLConnectionProvider(DatabaseConfiguration config) {

		try {
			dataSource = new ComboPooledDataSource();
			dataSource.setDriverClass(config.getDriverClass());
			dataSource.setUser(config.getUserName());
			dataSource.setPassword(config.getPassword());
			dataSource.setJdbcUrl(config.getDatabaseUrl());
			// The pool starts with five connections, keeps at least five, grows five at a time and
			// stops at fifty.
			dataSource.setInitialPoolSize(5);
			dataSource.setMinPoolSize(5);
			dataSource.setAcquireIncrement(5);
			dataSource.setMaxPoolSize(50);
		} catch (Exception e) {
			// A checked failure during setup, such as a driver class that cannot be loaded, is
			// rethrown unchecked, so construction never completes with a half-built pool.
			throw new IllegalArgumentException("init", e);
		}
	}

	public void close() {
		dataSource.close();
	}

	@Override
	public Connection acquire() throws DataAccessException {
		try {
			return dataSource.getConnection();
		} catch (SQLException e) {
			throw new DataAccessException("acquire", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.jooq.ConnectionProvider#release(java.sql.Connection)
	 */

	public void release(Connection connection) throws DataAccessException {
		try {
			// Closing a connection obtained from the pool returns it to the pool rather than
			// ending the physical connection.
			connection.close();
		} catch (SQLException e) {
			throw new DataAccessException("release", e);
		}
	}
}
