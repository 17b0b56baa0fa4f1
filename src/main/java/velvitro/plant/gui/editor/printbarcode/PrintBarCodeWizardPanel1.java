/*
 * Backs the barcode wizard step. readSettings copies the two field lists from the wizard into the
 * visual panel's list models, and the user then moves entries between them. validate rebuilds both
 * lists from what the models show and checks the selection and separator, and storeSettings writes
 * the results back only if that check passed. A data listener on the selected list clears wizard
 * messages and marks the wizard valid when entries are added or removed while the selection is
 * non-empty. readSettings uses the component field directly, so getComponent must already have
 * been called, as the wizard action does while building its step names.
 */
package velvitro.plant.gui.editor.printbarcode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

public class PrintBarCodeWizardPanel1 implements WizardDescriptor.Panel<WizardDescriptor>, WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    private PrintBarCodeVisualPanel1 component;
    private List<String> selectedStrings;
    private List<String> notSelectedStrings;
    /**
     * Reset to false on every readSettings and set only by a fully passing validate; it gates
     * storeSettings.
     */
    private boolean validated = false;
    private WizardDescriptor wiz;
    /**
     * Kept so the listener attached by a previous readSettings can be removed before a new one is
     * added; on the first call it is null.
     */
    private ListDataListener listDataListener = null;

    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    @Override
    public PrintBarCodeVisualPanel1 getComponent() {
        if (component == null) {
            component = new PrintBarCodeVisualPanel1();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {

        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {

        this.wiz = wiz;

        component.getSelectedGroupJList().getModel().removeListDataListener(listDataListener);

        selectedStrings = (List<String>) wiz.getProperty("selectedStrings");
        notSelectedStrings = (List<String>) wiz.getProperty("notSelectedStrings");

        // Clearing first keeps repeated readSettings calls from doubling the entries.
        component.getSelectedListModel().clear();
        component.getNotSelectedListModel().clear();

        for (int i = 0; i < selectedStrings.size(); i++) {
            component.getSelectedListModel().add(i, selectedStrings.get(i));
        }

        for (int i = 0; i < notSelectedStrings.size(); i++) {
            component.getNotSelectedListModel().add(i, notSelectedStrings.get(i));
        }

        this.listDataListener = new ListDataListener() {

            @Override
            public void intervalAdded(ListDataEvent lde) {
                removeNotifications();
            }

            @Override
            public void intervalRemoved(ListDataEvent lde) {
                removeNotifications();
            }

            @Override
            public void contentsChanged(ListDataEvent lde) {
            }
        };

        component.getSelectedGroupJList().getModel().addListDataListener(listDataListener);
        validated = false;
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        if (validated) {
            wiz.putProperty("selectedStrings", selectedStrings);
            wiz.putProperty("notSelectedStrings", notSelectedStrings);
            wiz.putProperty("separator", component.getSeparator());
        }

    }

    /**
     * Clears the messages left by a failed validation once the selected list has at least one
     * entry again; an empty list leaves them in place.
     */
    private void removeNotifications() {
        if (component.getSelectedGroupJList().getModel().getSize() != 0) {
            wiz.putProperty(WizardDescriptor.PROP_ERROR_MESSAGE, null);
            wiz.putProperty(WizardDescriptor.PROP_WARNING_MESSAGE, null);
            wiz.putProperty(WizardDescriptor.PROP_INFO_MESSAGE, null);
            wiz.putProperty(WizardDescriptor.PROP_INFO_MESSAGE, null);
            wiz.putProperty(WizardDescriptor.PROP_VALID, true);
        }
    }

    @Override
    public void validate() throws WizardValidationException {

        // Rebuilds both lists in the order the user arranged them, keeping each shown entry only
        // if it equals a string from either previous list; a selected model of Generation then
        // Identifier yields exactly those two in that order, and a string present in both old
        // lists would be added twice.
        List<String> newSelectedString = new ArrayList();
        List<String> newNotSelectedString = new ArrayList();

        for (int j = 0; j < component.getSelectedListModel().size(); j++) {
            for (int i = 0; i < selectedStrings.size(); i++) {
                if (((String) component.getSelectedListModel().get(j)).equals(selectedStrings.get(i))) {
                    newSelectedString.add(selectedStrings.get(i));
                }
            }
            for (int i = 0; i < notSelectedStrings.size(); i++) {
                if (((String) component.getSelectedListModel().get(j)).equals(notSelectedStrings.get(i))) {
                    newSelectedString.add(notSelectedStrings.get(i));
                }
            }
        }

        for (int j = 0; j < component.getNotSelectedListModel().size(); j++) {
            for (int i = 0; i < selectedStrings.size(); i++) {
                if (((String) component.getNotSelectedListModel().get(j)).equals(selectedStrings.get(i))) {
                    newNotSelectedString.add(selectedStrings.get(i));
                }
            }
            for (int i = 0; i < notSelectedStrings.size(); i++) {
                if (((String) component.getNotSelectedListModel().get(j)).equals(notSelectedStrings.get(i))) {
                    newNotSelectedString.add(notSelectedStrings.get(i));
                }
            }
        }

        // The fields are replaced even when a check below fails, so the next validate starts from
        // the rearranged lists.
        selectedStrings = newSelectedString;
        notSelectedStrings = newNotSelectedString;

        // Checks run in order: empty selection, empty separator, then a separator of exactly ';'.
        // The first failing check throws and leaves validated false.
        if (this.getComponent().getSelectedListModel().getSize() == 0) {
            final String message = "Select at least one item";
            throw new WizardValidationException(null, " " + message, null);
            
        } else if (component.getSeparator().isEmpty()) {
            throw new WizardValidationException(null, "Separator required", null);

        } else if (component.getSeparator().equals(";")) {
            throw new WizardValidationException(null, "';' not allowed", null);

        } else {
            validated = true;
        }
    }

    public boolean isValidated() {
        return validated;
    }
}
