/*
 * Contract for checking credentials against a Spring driver-based DataSource, optionally with a
 * new URL; failures surface as SQLException.
 */
package velvitro.core.dao;

import java.sql.SQLException;

import org.springframework.jdbc.datasource.AbstractDriverBasedDataSource;

public interface ILoginDao {
	
	void connect(String userName, String password) throws SQLException;
	
	void connect(String url, String userName, String password) throws SQLException;
	
	void setDataSource(AbstractDriverBasedDataSource dataSource);
}
