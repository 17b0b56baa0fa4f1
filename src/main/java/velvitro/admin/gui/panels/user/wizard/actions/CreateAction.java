/*
 * A wizard action that creates a user. It runs in edit mode with a single UserWizardPanel1 step.
 * When the wizard completes, callService maps the bean, which storeSettings has already filled, to
 * a User entity and saves it through coreService. refreshGUI then asks the top component to
 * refresh.
 */
package velvitro.admin.gui.panels.user.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.user.wizard.UserWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.entity.User;
import velvitro.core.gui.bean.UserBean;
import velvitro.core.gui.utils.mapper.UserMapper;

public class CreateAction extends AbstractAction<UserBean> {

    private UserMapper userMapper;

    public CreateAction(final IElementTopComponent elementTopComponent, final UserBean element) {
        super(elementTopComponent, element);
        this.userMapper = new UserMapper();
    }

    @Override
    public boolean isEditMode() {
        // True makes the panel enable its inputs so a new user can be entered.
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Create;
    }

    @Override
    protected void callService() throws FunctionalException {
        UserBean userBean = element;
        // By this point element holds the values that the panel's storeSettings wrote on Finish.
        final User user = userMapper.getUser(userBean);
        coreService.saveUser(user);
    }

    @Override
    public String getTitle() {
        return "Create a user";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {

        // Panel initialization
        final List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        // A new panel on each call, so no form state carries over between wizard runs.
        list.add(new UserWizardPanel1());
        return list;

    }

    @Override
    protected void refreshGUI() {
        elementTopComponent.refresh();
    }

}
