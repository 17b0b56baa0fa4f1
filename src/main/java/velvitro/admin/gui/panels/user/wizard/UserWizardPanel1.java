/*
 * A single wizard step that binds a UserBean to UserVisualPanel1. readSettings takes the bean, the
 * edit flag and the action type from the wizard properties, fills the form, and loads the profile
 * list from coreService. validate builds a throwaway UserBean from the form, runs bean validation
 * on it, and reports the first violation against the matching widget through componentFieldsMap.
 * storeSettings writes the form back into the bean only when the wizard ends with Finish.
 * getComponent must be called before the other methods, because they use the component field
 * directly.
 */
package velvitro.admin.gui.panels.user.wizard;

import gipse.core.gui.FieldUtils;

import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeListener;
import javax.validation.ConstraintViolation;

import org.apache.commons.codec.digest.DigestUtils;
import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.wizard.AbstractElementWizardPanel;
import velvitro.core.entity.User;
import velvitro.core.entity.UserProfile;
import velvitro.core.gui.bean.UserBean;

public class UserWizardPanel1 extends AbstractElementWizardPanel implements WizardDescriptor.Panel<WizardDescriptor>, WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    /**
     * Created on the first getComponent call and reused after that.
     */
    private UserVisualPanel1 component;
    /**
     * Filled in getComponent and reloaded on every readSettings call.
     */
    private List<UserProfile> userProfiles;
    /**
     * Password value as read from the bean, kept so storeSettings can tell whether the user
     * changed it.
     */
    private String initialPassword;

    @Override
    public UserVisualPanel1 getComponent() {

        if (component == null) {

            try {
                // Lazily instantiate the component.
                this.component = new UserVisualPanel1();
                // Keys are User's field names in lower case, for example "login". validate looks
                // widgets up by the lower-cased constraint property path, so these keys must match
                // the validated property names, and renaming a User field makes getDeclaredField
                // throw NoSuchFieldException here.
                componentFieldsMap.put(User.class.getDeclaredField("login").getName().toLowerCase(), component.getLoginJTextField());
                componentFieldsMap.put(User.class.getDeclaredField("password").getName().toLowerCase(), component.getPasswordJPasswordField());
                componentFieldsMap.put(User.class.getDeclaredField("profile").getName().toLowerCase(), component.getProfileJComboBox());
            } catch (final NoSuchFieldException ex) {
                // On a lookup failure the dialog is shown and the method still returns the
                // component, possibly with fewer entries in the map.
                exceptionManager.displayDialog(ex);
            } catch (final SecurityException ex) {
                exceptionManager.displayDialog(ex);
            }

            userProfiles = coreService.getUserProfiles();
        }

        return component;

    }

    @Override
    public HelpCtx getHelp() {

        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;

    }

    /**
     * Always true, so Next and Finish are never disabled; input checking happens in validate
     * instead.
     */
    @Override
    public boolean isValid() {

        // If it is always OK to press Next or Finish, then:
        return true;

    }

    /**
     * No listeners are kept, because isValid never changes.
     */
    @Override
    public void addChangeListener(final ChangeListener l) {
    }

    @Override
    public void removeChangeListener(final ChangeListener l) {
    }

    @Override
    public void readSettings(final WizardDescriptor wiz) {

        final UserVisualPanel1 visualPanel = component;

        // The wizard's creator must set the "element", "isEditMode" and "actionType" properties;
        // the casts below expect a UserBean and a Boolean.
        element = wiz.getProperties().get("element");
        isEditMode = (Boolean) wiz.getProperties().get("isEditMode");
        actionType = (ActionType) wiz.getProperties().get("actionType");

        try {

            visualPanel.getLoginJTextField().setText(((UserBean) element).getLogin());
            visualPanel.getPasswordJPasswordField().setText(((UserBean) element).getPassword());
            this.initialPassword = ((UserBean) element).getPassword();

            // A new model on each call means repeated readSettings calls do not pile up duplicate
            // profiles.
            final DefaultComboBoxModel userProfileComboBoxModel = new DefaultComboBoxModel();
            visualPanel.getProfileJComboBox().setModel(userProfileComboBoxModel);

            userProfiles = coreService.getUserProfiles();

            for (final UserProfile userProfile : userProfiles) {
                visualPanel.getProfileJComboBox().addItem(userProfile);
            }

            // The non-editable combo box selects an entry only if one equals the bean's profile.
            // Otherwise the first added profile, which the fresh model selected automatically,
            // stays selected.
            visualPanel.getProfileJComboBox().setSelectedItem(((UserBean) element).getProfile());

            // Applied after filling the fields, so in view mode the values are shown but cannot be
            // edited.
            visualPanel.setEditMode(isEditMode);

        } catch (final Throwable ex) {
            exceptionManager.displayDialog(ex);
        }

    }

    @Override
    /**
     * Stores the entered data into the edited bean when the wizard finishes.
     */
    public void storeSettings(final WizardDescriptor wiz) {

        final UserVisualPanel1 visualPanel = component;

        // Only Finish writes to the bean; cancelling or closing the wizard leaves the element
        // unchanged.
        if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION)) {

            String login = FieldUtils.getValueAsString(visualPanel.getLoginJTextField().getText());
            ((UserBean) element).setLogin(login);

            String password = FieldUtils.getValueAsString(new String(visualPanel.getPasswordJPasswordField().getPassword()));

            // If the field still holds the value read from the bean, the stored password is kept
            // as it is. Any other text is stored as its 40-character hex SHA-1 digest, so an
            // unchanged password is never digested a second time.
            if (!initialPassword.equals(password)) {
                final String encryptedPassword = DigestUtils.sha1Hex(password);
                ((UserBean) element).setPassword(encryptedPassword);
            }

            UserProfile userProfile = (UserProfile) visualPanel.getProfileJComboBox().getSelectedItem();
            ((UserBean) element).setProfile(userProfile);
        }

    }

    @Override
    public void validate() throws WizardValidationException {

        final UserVisualPanel1 visualPanel = component;

        String login = FieldUtils.getValueAsString(visualPanel.getLoginJTextField().getText());
        String password = FieldUtils.getValueAsString(new String(visualPanel.getPasswordJPasswordField().getPassword()));
        UserProfile userProfile = (UserProfile) visualPanel.getProfileJComboBox().getSelectedItem();

        // Validation runs on a new bean built from the form, not on element, so a failed check
        // never changes the edited bean.
        UserBean userBean = new UserBean(login, password, userProfile);

        final Set<ConstraintViolation<UserBean>> constraintViolations = validator.validate(userBean);

        if (!constraintViolations.isEmpty()) {
            // Only one violation is reported. When several fields fail, the set's iteration order
            // decides which one is shown.
            final ConstraintViolation<UserBean> constraintViolation = constraintViolations.iterator().next();
            // The property path, lower-cased (for example "password"), selects the widget that the
            // wizard marks as the error source, and the constraint message becomes the error text.
            throw new WizardValidationException(componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()), constraintViolation.getMessage(), null);
        }

        constraintViolations.clear();
    }

}
