/*
 * Opens the plant line import dialog over the main window, but only for users whose session
 * profile is administrator or writer. Any other profile gets an error dialog with the localized
 * not-allowed message instead. The check happens on each click, since the action always reports
 * itself enabled.
 */
package velvitro.plant.gui.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.WindowUtils;
import gipse.core.i18n.IMessage;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.windows.WindowManager;

import velvitro.core.entity.UserProfile;
import velvitro.core.gui.utils.ISession;
import velvitro.core.i18n.MessagesFactory;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.dialogs.ImportPlantLineJDialog;

/**
 * Wizard for importing a plant line
 *
 */
public final class ImportPlantLineAction extends AbstractAction {

    private IMessage coreMessage = MessagesFactory.getSingleton().getMessage();
    private ISession session = (ISession) BeanFactory.getSingleton().getBean("session");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    @Override
    public void actionPerformed(ActionEvent e) {
        // The profile is read from the shared session bean at click time, so a change of profile
        // applies to the next click.
        if (!session.getUserProfile().equals(UserProfile.ADMINISTRATOR) &&
                !session.getUserProfile().equals(UserProfile.WRITER)) {
            String message = coreMessage.get("security.notAllowed");
            exceptionManager.displayDialog(new FunctionalException(message));
        } else {
            try {
                // A FunctionalException raised while building the dialog is shown through the
                // error handler; the dialog is centered on its parent before it is shown.
                ImportPlantLineJDialog dialog = new ImportPlantLineJDialog(WindowManager.getDefault().getMainWindow(), true);
                WindowUtils.centerOnParent(dialog, true);
                dialog.setVisible(true);
            } catch (FunctionalException ex) {
                exceptionManager.displayDialog(ex);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
