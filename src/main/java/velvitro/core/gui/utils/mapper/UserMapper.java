/*
 * Copies id, login, password and profile between User entities and UserBeans in both directions,
 * and maps lists element by element in input order. None of the conversions calls the service.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.User;
import velvitro.core.gui.bean.UserBean;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class UserMapper {

	// Core Service
	protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
	
	public UserBean getUserBean(User user) {
		UserBean userBean = new UserBean(user.getId(), user.getLogin(), user.getPassword(), user.getProfile());
		return userBean;
	}

	public List<UserBean> getUserBeans(List<User> users) {
		List<UserBean> userBeans = new ArrayList<UserBean>();
		for (User user : users) {
			UserBean userBean = getUserBean(user);
			userBeans.add(userBean);
		}
		return userBeans;
	}

	public User getUser(UserBean userBean) {
		// The constructor takes login, password and profile; the id is set afterwards so the
		// entity keeps the bean's identity.
		User user = new User(userBean.getLogin(), userBean.getPassword(), userBean.getProfile());
		user.setId(userBean.getId());
		return user;
	}
}
