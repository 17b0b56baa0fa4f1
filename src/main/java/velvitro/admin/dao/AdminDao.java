/*
 * Spring repository that carries the container-injected EntityManager for the admin module and
 * exposes it through IAdminDao. flush, clear and getEntityManager all act on that one persistence
 * context, so entities managed through the returned manager are the ones flush writes and clear
 * detaches.
 */
package velvitro.admin.dao;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

/**
 * DAO of the admin module. It gives the admin service a direct access to the persistence
 * context; the reference-data queries themselves are done through the core DAOs.
 *
 * @see IAdminDao
 */
@Repository
public class AdminDao implements IAdminDao {

    /**
     * {@linkPlain javax.persistence.EntityManager} linked with data access
     * layer
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() {
        // Writes pending changes to the database now, so constraint errors show up before commit.
        this.entityManager.flush();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Detaches every managed entity. Changes that have not been flushed are dropped.
        this.entityManager.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EntityManager getEntityManager() {
        // The injected instance itself is returned, so callers share its managed entities.
        return this.entityManager;
    }
}
