/*
 * Spring Data repository for User with derived lookups by Integer id, by login, and by login and
 * password together.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.User;

public interface UserDao extends PagingAndSortingRepository<User, Long> {

	// default method : findAll
	
	User findById(Integer id);

	List<User> findByLogin(String login);
	
	List<User> findByLoginAndPassword(String login, String password);

}
