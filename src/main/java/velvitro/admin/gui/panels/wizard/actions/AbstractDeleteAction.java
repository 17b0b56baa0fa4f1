/*
 * Base class for delete actions on one or more elements. A Yes/No confirmation comes first. Yes
 * runs callService in a progress dialog, then on the UI thread either refreshes the top component,
 * or shows the failure and reselects the rows passed to actionPerformed(ActionEvent, int[]). No,
 * or closing the dialog, only reselects those rows.
 */
package velvitro.admin.gui.panels.wizard.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.windows.WindowManager;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.service.IAdminService;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public abstract class AbstractDeleteAction<T> implements ActionListener {

    protected List<T> elements;
    protected IElementTopComponent elementTopComponent;
    /**
     * The rows to reselect. This is set only by actionPerformed(ActionEvent, int[]) and is read by
     * both the No path and the failure path.
     */
    private int[] selectedRowsIndexes;
    protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    protected final IAdminService adminService = (IAdminService) BeanFactory.getSingleton().getBean("adminService");
    protected final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    public AbstractDeleteAction(IElementTopComponent elementTopComponent, T element) {
        this.elementTopComponent = elementTopComponent;
        // A single element is wrapped in a one-element list, so callService always works on a
        // list.
        elements = new ArrayList<T>(1);
        elements.add(element);
    }

    public AbstractDeleteAction(IElementTopComponent elementTopComponent, List<T> elements) {
        this.elementTopComponent = elementTopComponent;
        // Stores the caller's list itself, not a copy.
        this.elements = elements;
    }

    public void actionPerformed(ActionEvent e, int[] selectedRowsIndexes) {
        this.selectedRowsIndexes = selectedRowsIndexes;
        this.actionPerformed(e);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {

            // With custom options the dialog returns the index of the chosen option, so Yes at
            // index 0 matches YES_OPTION (0) and No at index 1 matches NO_OPTION. The last
            // argument makes No the default button.
            Object[] options = {UIManager.getString("OptionPane.yesButtonText"),
                UIManager.getString("OptionPane.noButtonText")};
            int result = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                "<html>Confirm the deletion ? </html>", "Deletion",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options[1]);

            //If Yes chosen
            if (result == JOptionPane.YES_OPTION) {
                ProgressUtils.showProgressDialogAndRun(new Runnable() {
                    @Override
                    public void run() {
                        // The nested Runnable can only capture final locals, so the outcome is
                        // copied into serviceFailure below.
                        Throwable failure = null;
                        try {
                            AbstractDeleteAction.this.callService();
                        } catch (Throwable ex) {
                            failure = ex;
                        }
                        final Throwable serviceFailure = failure;
                        // The refresh, the error dialog and the reselection all touch Swing, so
                        // they are posted to the UI thread rather than run from the progress task.
                        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (serviceFailure != null) {
                                        throw serviceFailure;
                                    }
                                    // The refresh happens only when callService returned normally.
                                    // An exception from the refresh itself takes the same catch
                                    // path.
                                    elementTopComponent.refresh();
                                } catch (Throwable ex) {
                                    exceptionManager.displayDialog(ex);


                                    //Selection
                                    for (int i = 0; i < AbstractDeleteAction.this.selectedRowsIndexes.length; i++) {
                                        int selectedRowIndex = AbstractDeleteAction.this.selectedRowsIndexes[i];

                                        // addSelectionInterval adds to the current selection one
                                        // row at a time. For example, {2, 5} leaves rows 2 and 5
                                        // selected without the rows between them.
                                        elementTopComponent.getElementJTable().getSelectionModel().addSelectionInterval(selectedRowIndex, selectedRowIndex);
                                    }
                                }
                            }
                        });
                    }
                }, "Processing... Please, wait...");

            }
            else {
                //Selection
                for (int i = 0; i < this.selectedRowsIndexes.length; i++) {
                    // Closing the confirmation returns CLOSED_OPTION (-1), which also lands here.
                    int selectedRowIndex = this.selectedRowsIndexes[i];

                    elementTopComponent.getElementJTable().getSelectionModel().addSelectionInterval(selectedRowIndex, selectedRowIndex);
                }
            }
        } catch (Throwable ex) {
            // Catches failures from the confirmation or the reselection. Errors from callService
            // or the refresh are reported inside the UI-thread task instead.
            exceptionManager.displayDialog(ex);
        }
    }

    //Abstract Methods
    protected abstract void callService() throws FunctionalException;
}
