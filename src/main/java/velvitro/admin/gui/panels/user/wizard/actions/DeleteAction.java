/*
 * Deletes one or more users. Either constructor gives the base class a single bean or a list.
 * callService converts every UserBean in elements to a User entity and passes the whole array to
 * coreService.delete in one call. No wizard panels are set up here.
 */
package velvitro.admin.gui.panels.user.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.entity.User;
import velvitro.core.gui.bean.UserBean;
import velvitro.core.gui.utils.mapper.UserMapper;

public class DeleteAction extends AbstractDeleteAction<UserBean> {

    private UserMapper userMapper;

    public DeleteAction(final IElementTopComponent elementTopComponent, final UserBean element) {
        super(elementTopComponent, element);
        this.userMapper = new UserMapper();
    }

    public DeleteAction(final IElementTopComponent elementTopComponent, final List<UserBean> elements) {
        super(elementTopComponent, elements);
        this.userMapper = new UserMapper();
    }

    @Override
    public void callService() throws FunctionalException {

        // The copied array is used only for its length. The loop fills users in the list's
        // iteration order, for example three beans give users[0..2], and an empty list gives an
        // empty array.
        final UserBean[] userBeans = elements.toArray(new UserBean[0]);
        final User[] users = new User[userBeans.length];
        int i = 0;
        for (final UserBean element : elements) {
            User user = userMapper.getUser(element);
            users[i] = user;
            i++;
        }
        coreService.delete(users);
    }

}
