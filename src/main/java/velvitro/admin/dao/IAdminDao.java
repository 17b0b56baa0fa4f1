/*
 * Data-access contract that hands out a JPA EntityManager alongside flush and clear operations.
 */
package velvitro.admin.dao;

import javax.persistence.EntityManager;

public interface IAdminDao {
    
	public void flush();
	
	public void clear();
	
	public EntityManager getEntityManager();
}
