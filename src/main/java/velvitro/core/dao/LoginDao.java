/*
 * Checks a user name and password by opening one connection through the injected DataSource and
 * closing it at once.
 */
package velvitro.core.dao;

import java.sql.SQLException;

import org.springframework.jdbc.datasource.AbstractDriverBasedDataSource;

public class LoginDao implements ILoginDao {
	
	private AbstractDriverBasedDataSource dataSource;
	
	/**
	 * Must run before either connect, or dataSource is null and connect throws
	 * NullPointerException.
	 */
	public void setDataSource(AbstractDriverBasedDataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	public void connect(String userName, String password) throws SQLException  {
		// Credentials are stored on the DataSource before the check, so a failed login still
		// leaves them set.
		dataSource.setUsername(userName);
		dataSource.setPassword(password);
		dataSource.getConnection(userName, password).close();
	}

	public void connect(String url, String userName, String password) throws SQLException  {
		dataSource.setUsername(userName);
		dataSource.setPassword(password);
		dataSource.setUrl(url);
		dataSource.getConnection(userName, password).close();
	}
}
