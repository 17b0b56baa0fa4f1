/*
 * Base class for wizard-driven actions on one element. The constructor clones the element.
 * actionPerformed builds a wizard from getPanels and shows it, passing the clone, the edit flag
 * and the action type as descriptor properties. On Finish it runs callService behind a progress
 * dialog and then refreshGUI. Any failure goes to the exception manager's dialog, the wait cursor
 * is reset in every case, and the table selection is then restored from selectedRowIndex.
 */
package velvitro.admin.gui.panels.wizard.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.beanutils.BeanUtils;
import org.netbeans.api.progress.ProgressUtils;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.windows.WindowManager;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.service.IAdminService;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public abstract class AbstractAction<T> implements ActionListener {
  protected T element;
  protected IElementTopComponent elementTopComponent;
  protected WizardDescriptor wiz;
  /**
   * The row to reselect after the wizard closes, where -1 clears the selection. It stays 0 unless
   * it is set through actionPerformed(ActionEvent, int).
   */
  protected int selectedRowIndex;
  protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
  protected final IAdminService adminService = (IAdminService) BeanFactory.getSingleton().getBean("adminService");
  protected final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

  public AbstractAction(final IElementTopComponent<T> elementTopComponent, T element) {
    this.elementTopComponent = elementTopComponent;
    // The wizard works on a shallow copy made through the bean's properties, so edits made in the
    // panels land on the copy and not on the object passed in. All four reflection failures are
    // rethrown as TechnicalException.
    try {
      // we clone the bean
      this.element = (T) BeanUtils.cloneBean(element);
    } catch (IllegalAccessException ex) {
      throw new TechnicalException(ex);
    } catch (InstantiationException ex) {
      throw new TechnicalException(ex);
    } catch (InvocationTargetException ex) {
      throw new TechnicalException(ex);
    } catch (NoSuchMethodException ex) {
      throw new TechnicalException(ex);
    }
  }

  /**
   * Stores the row and then runs the normal flow, which ends by selecting that row, or by clearing
   * the selection when the value is -1.
   */
  public void actionPerformed(ActionEvent e, int selectedRowIndex) {
    this.selectedRowIndex = selectedRowIndex;
    this.actionPerformed(e);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    //Cursor
    WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    final List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();
    panels.addAll(this.getPanels());
    // Every panel receives this same array object. The loop fills it one entry at a time, but
    // because the object is shared, every panel sees all the step names by the time the wizard
    // opens.
    String[] steps = new String[panels.size()];
    try {
      for (int i = 0; i < panels.size(); i++) {
        Component c = panels.get(i).getComponent();

        // Default step name to component name of panel.
        steps[i] = c.getName();
        if (c instanceof JComponent) { // assume Swing components
          JComponent jc = (JComponent) c;
          // These client properties drive the NetBeans wizard's step list: the index marks this
          // panel's step, and the flags turn on the numbered content pane.
          jc.putClientProperty("WizardPanel_contentSelectedIndex", i);
          jc.putClientProperty("WizardPanel_contentData", steps);

          jc.putClientProperty("WizardPanel_autoWizardStyle", true);
          jc.putClientProperty("WizardPanel_contentDisplayed", true);
          jc.putClientProperty("WizardPanel_contentNumbered", true);
        }
      }

      // Create a wizard with all of the steps.
      wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator<WizardDescriptor>(panels));
      // A pattern of just {0} shows the title exactly as getTitle returns it.
      wiz.setTitleFormat(new MessageFormat("{0}"));
      wiz.setTitle(getTitle());
      // Panels can read the cloned element, the edit flag and the action type back from the
      // descriptor using these keys.
      wiz.putProperty("element", element);
      wiz.putProperty("isEditMode", this.isEditMode());
      wiz.putProperty("actionType", this.getActionType());
      // Only Finish runs the service. Cancel or close goes straight to restoring the selection.
      if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
        // A one-element array lets the anonymous Runnable hand its exception back, because a local
        // variable it captures must be final.
        final Throwable[] failure = new Throwable[1];
        ProgressUtils.showProgressDialogAndRun(new Runnable() {
          @Override
          public void run() {
            // The service call runs behind the progress dialog; the refresh follows on the UI
            // thread, so refreshGUI can touch Swing components.
            try {
              AbstractAction.this.callService();
            } catch (Throwable ex) {
              failure[0] = ex;
            }
          }
        }, "Processing... Please, wait...");
        // Rethrowing a stored failure skips refreshGUI and sends the error to the same dialog that
        // reports refresh errors.
        try {
          if (failure[0] != null) {
            throw failure[0];
          }
          AbstractAction.this.refreshGUI();
        } catch (Throwable ex) {
          exceptionManager.displayDialog(ex);

        }
      }
      //Selection
      if (selectedRowIndex == -1) {
        // With -1 there is no row to restore, so the selection is cleared.
        elementTopComponent.getElementJTable().getSelectionModel().clearSelection();
      } else {
        // This replaces the selection with a single row, for example (3, 3) selects only row 3. An
        // index beyond the table's rows throws IllegalArgumentException, which is caught below.
        elementTopComponent.getElementJTable().setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
      }
    } catch (Throwable ex) {
      // Catches failures while building or showing the wizard, and failures from the selection
      // step.
      exceptionManager.displayDialog(ex);
    } finally {
      // Runs on every path, so the wait cursor set at the start never stays on.
      WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  //Abstract Methods
  protected abstract boolean isEditMode();

  /**
   * The value is stored on the descriptor under the key actionType.
   */
  protected abstract ActionType getActionType();

  /**
   * Runs inside the progress dialog. Any exception it throws, functional or not, is shown by the
   * exception manager, and refreshGUI is then skipped.
   */
  protected abstract void callService() throws FunctionalException;

  protected abstract String getTitle();

  /**
   * List order is step order, and each panel's component name becomes its step label.
   */
  protected abstract List<WizardDescriptor.Panel<WizardDescriptor>> getPanels();

  /**
   * Called only after callService has returned normally.
   */
  protected abstract void refreshGUI();
}
