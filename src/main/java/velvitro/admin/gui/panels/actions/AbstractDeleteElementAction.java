/*
 * Asks the user to confirm, then deletes a list of elements with one service call each and
 * refreshes the owning window after each call. The subclass supplies callService.
 * setElementTopComponent must be called before the action fires, because every step refreshes
 * through that window.
 */
package velvitro.admin.gui.panels.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.windows.WindowManager;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.service.IAdminService;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public abstract class AbstractDeleteElementAction<T> implements ActionListener {

    // ATTRIBUTES
    protected List<T> elements;

    // SERVICES
    protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    protected final IAdminService adminService = (IAdminService) BeanFactory.getSingleton().getBean("adminService");
    protected final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    // COMPONENTS
    protected IElementTopComponent elementTopComponent;

    // CONSTRUCTORS
    public AbstractDeleteElementAction(List<T> elements) {
        // The list is stored as given, so later changes the caller makes to it show up in the
        // loop.
        this.elements = elements;
    }

    // METHODS
    @Override
    public void actionPerformed(ActionEvent e) {
        // Button texts come from the look and feel's localized yes and no strings.
        Object[] options = {UIManager.getString("OptionPane.yesButtonText"), UIManager.getString("OptionPane.noButtonText")};
        // options[1], the no button, is the default, so Enter declines; closing the dialog returns
        // CLOSED_OPTION, which deletes nothing.
        int result = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(), "<html>Do you want to delete the selected element(s) ?</html>", "Delete element(s)", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

        if (result == JOptionPane.YES_OPTION) {
            ProgressUtils.showProgressDialogAndRun(new Runnable() {
                @Override
                public void run() {
                    // The deletions and refreshes are handed to invokeWhenUIReady, which runs them
                    // on the event thread once the main window is ready.
                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // With three elements and a failure on the second, the first is
                                // deleted and refreshed, the loop stops, and the third is never
                                // sent.
                                for (T element : elements) {
                                    callService(element);

                                    // REFRESH ELEMENT TABLE TOP COMPONENT
                                    elementTopComponent.refresh();
                                }
                            } catch (Throwable ex) {
                                exceptionManager.displayDialog(ex);
                            }

                        }
                    });
                }
            }, "Processing... Please, wait...");
        }
    }

    public abstract void callService(T element) throws FunctionalException;

    public void setElementTopComponent(IElementTopComponent elementTopComponent) {
        this.elementTopComponent = elementTopComponent;
    }
}
