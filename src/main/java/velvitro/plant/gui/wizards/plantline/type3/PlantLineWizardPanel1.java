/*
 * Builds the first page of a wizard that creates a plant line from a mutant mother line. The user
 * picks a mother line, an optional seed batch of that line, a mutation type and a comment.
 * readSettings fills the combo boxes and wires the search, reset and line-selection listeners, but
 * only the first time the page is shown. validate requires a mother line and a mutation type.
 * storeSettings copies the choices into a new Mutagenesis attached to the wizard's plantLine, and
 * puts the mutation type into the wizard properties.
 */
package velvitro.plant.gui.wizards.plantline.type3;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.i18n.IMessage;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.Mutagenesis;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.i18n.MessagesFactory;
import velvitro.plant.service.IPlantService;

/**
 * Mutations wizard panel 1 for create plant lines from mutant plant lines.
 * Select mother line and mutation type.
 */
public class PlantLineWizardPanel1 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel {

    /**
     * The visual component that displays this panel, created lazily by
     * getComponent().
     */
    private Component component;
    /**
     * The line being created, taken from the wizard's "plantLine" property in readSettings.
     * storeSettings modifies this same object, so anything else holding that property sees the
     * attached mutagenesis.
     */
    private PlantLine plantLine;
    // Core service.
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    // Plant service.
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    /**
     * Every failure in this panel's handlers is routed here to be shown as a dialog instead of
     * propagating.
     */
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    /**
     * Source of the localized messages used by validate.
     */
    private IMessage plantMessageApp = MessagesFactory.getSingleton().getMessage();

    // Get the visual component for the panel, created on first use.
    @Override
    public Component getComponent() {
        // The visual panel is built once and reused on every call. The settings methods cast this
        // field directly, so they rely on getComponent having run first.
        if (component == null) {
            component = new PlantLineVisualPanel1();
        }
        return component;
    }

    /**
     * Returning the default help context means the wizard shows no help for this page.
     */
    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Next and Finish stay enabled; required fields are enforced later by validate.
     */
    @Override
    public boolean isValid() {
        // It is always OK to press Next or Finish.
        return true;
    }

    /**
     * No listeners are stored, so the wizard is never told of validity changes, which is
     * consistent with isValid being constant.
     */
    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(Object settings) {

        // readSettings runs each time the page is shown, including when the user comes back to it.
        PlantLineVisualPanel1 visualPanel = (PlantLineVisualPanel1) component;
        plantLine = (PlantLine) ((WizardDescriptor) settings).getProperties().get("plantLine");
        // The visual panel has no plant line only before the first setup, so returning to the page
        // keeps the user's selections and does not register the listeners a second time.
        if (visualPanel.getPlantLine() == null) {
            try {
                // Set plant line
                visualPanel.setPlantLine(plantLine);

                // Set mother line list box
                List<Line> plantLines = plantService.getPlantLinesByCriteria(null, "%", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                // The mother line list starts with every line from the "%" query, with nothing
                // selected.
                visualPanel.getLineJComboBox().removeAllItems();
                for (Line pl : plantLines) {
                    visualPanel.getLineJComboBox().addItem(pl);
                }
                // No mother line is preselected, so validate fails until the user picks one.
                visualPanel.getLineJComboBox().setSelectedItem(null);


                // Listener for line list box
                // - update seed batch list box
                ActionListener seedBatchsActionListener = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        try {
                            // The event source is the line combo box, read through ItemSelectable.
                            ItemSelectable lineSelected = (ItemSelectable) actionEvent.getSource();
                            // Get seed batchs from line selected
                            List<SeedBatch> seedBatchs = new ArrayList<SeedBatch>();
                            // A JComboBox with no selection returns an empty array, so clearing
                            // the line leaves the seed batch list holding only the blank entry.
                            if (lineSelected.getSelectedObjects().length != 0) {
                                // The service gives seed batch ids, and each one is then loaded
                                // separately to build the list.
                                List<Integer> seedBatchIds = plantService.getSeedBatchIdsByPlantLineId(((Line) lineSelected.getSelectedObjects()[0]).getId());
                                for (Integer id : seedBatchIds) {
                                    seedBatchs.add(plantService.getSeedBatchById(id));
                                }
                            }
                            // Set seed batch list box
                            visualPanel.getSeedBatchJComboBox().removeAllItems();
                            // A leading null entry lets the user choose no seed batch. This is
                            // also why the matching loop below starts at index 1.
                            visualPanel.getSeedBatchJComboBox().addItem(null);
                            for (SeedBatch seedBatch : seedBatchs) {
                                visualPanel.getSeedBatchJComboBox().addItem(seedBatch);
                            }
                            // Force item selected to null
                            visualPanel.getSeedBatchJComboBox().setSelectedItem(null);

                            // In case of strict search on seedBatch ID, select
                            // item with ID found.
                            int searchCriteria = visualPanel.getFilterByCategoryJComboBox().getSelectedIndex();
                            String searchTextPattern = FieldUtils.getValueAsString(visualPanel.getLineJTextField().getText());
                            // Filter index 2 is the seed batch ID search. If its pattern has no
                            // wildcard, the batch whose id text equals the pattern is selected.
                            // For example, pattern "42" selects batch 42 if the chosen line has
                            // it.
                            if (searchCriteria == 2) {
                                if (searchTextPattern != null && isSearchStrict(searchTextPattern)) {
                                    for (int itemIndex = 1; itemIndex < visualPanel.getSeedBatchJComboBox().getItemCount(); itemIndex++) {
                                        if (searchTextPattern.equals(((SeedBatch) visualPanel.getSeedBatchJComboBox().getItemAt(itemIndex)).getId().toString())) {
                                            visualPanel.getSeedBatchJComboBox().setSelectedItem(visualPanel.getSeedBatchJComboBox().getItemAt(itemIndex));
                                        }
                                    }
                                }
                            }
                        } catch (Throwable ex) {
                            // Errors in Swing event handlers are shown in a dialog, so the wizard
                            // stays open.
                            exceptionManager.displayDialog(ex);
                        }
                    }
                };
                // Changing the line combo's selection fires this listener, so the seed batch list
                // always follows the selected line.
                visualPanel.getLineJComboBox().addActionListener(seedBatchsActionListener);

                // Listener: search line button
                // - update line list box
                ActionListener lineSearchActionListener = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            int searchCriteria = visualPanel.getFilterByCategoryJComboBox().getSelectedIndex();
                            String searchTextPattern = FieldUtils.getValueAsString(visualPanel.getLineJTextField().getText());
                            // An empty field yields null, so it is turned into "" before being
                            // used in a query and in isSearchStrict.
                            if (searchTextPattern == null) {
                                searchTextPattern = "";
                            }

                            List<Line> plantLines = new ArrayList<Line>();
                            // Filter index 1 passes the pattern in the same argument slot where
                            // the default case passes "%". Index 2 passes it in a different slot.
                            // Any other index lists all lines.
                            switch (searchCriteria) {
                                case 1:
                                    plantLines = plantService.getPlantLinesByCriteria(null, searchTextPattern, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                                    break;
                                case 2:
                                    plantLines = plantService.getPlantLinesByCriteria(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, searchTextPattern, null, null, null, null, null, null);
                                    break;
                                default:
                                    plantLines = plantService.getPlantLinesByCriteria(null, "%", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                                    break;
                            }

                            // Refilling and then setting the selection fires the seed batch
                            // listener above, which rebuilds the seed batch list for the new
                            // selection.
                            visualPanel.getLineJComboBox().removeAllItems();
                            for (Line pl : plantLines) {
                                visualPanel.getLineJComboBox().addItem(pl);
                            }

                            // In case of strict search and only one occurence
                            // found, select this occurence.
                            if (isSearchStrict(searchTextPattern) && plantLines.size() == 1) {
                                visualPanel.getLineJComboBox().setSelectedItem(1);
                            } else {
                                visualPanel.getLineJComboBox().setSelectedItem(null);
                            }
                        } catch (Throwable ex) {
                            exceptionManager.displayDialog(ex);
                        }
                    }
                };
                // The search button only filters the mother line list; the seed batch list follows
                // through the line combo's listener.
                visualPanel.getLineSearchJButton().addActionListener(lineSearchActionListener);

                // Listener: reset plant line filter button
                // - reset line list box
                // - reset seedbatch list box
                // - reset filter by category list box
                // - reset search text box
                ActionListener lineResetActionListener = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Reset line list box
                            List<Line> plantLines = plantService.getPlantLinesByCriteria(null, "%", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                            visualPanel.getLineJComboBox().removeAllItems();
                            for (Line pl : plantLines) {
                                visualPanel.getLineJComboBox().addItem(pl);
                            }
                            // Force item selected to null
                            visualPanel.getLineJComboBox().setSelectedItem(null);

                            // Reset seedbatch list box
                            visualPanel.getSeedBatchJComboBox().removeAllItems();

                            // Reset filter by category list box
                            // Reset search text box
                            visualPanel.getLineJTextField().setText("");
                            // Resetting the filter combo to index 0 makes the next search fall to
                            // the default branch and list every line.
                            visualPanel.getFilterByCategoryJComboBox().setSelectedIndex(0);
                        } catch (Throwable ex) {
                            exceptionManager.displayDialog(ex);
                        }
                    }
                };
                // Reset restores the same state as the first setup, except that the seed batch
                // list is left completely empty.
                visualPanel.getLineResetJButton().addActionListener(lineResetActionListener);


                // Set mutation type list box
                visualPanel.getMutationTypeJComboBox().removeAllItems();
                // These two fixed strings are the only choices, and whichever is selected is
                // stored as the "mutationType" property. Index 0 is preselected, so the mutation
                // type check in validate normally passes.
                visualPanel.getMutationTypeJComboBox().addItem("Transgenesis");
                visualPanel.getMutationTypeJComboBox().addItem("Endogenous gene mutagenesis");
                visualPanel.getMutationTypeJComboBox().setSelectedIndex(0);
            } catch (Throwable ex) {
                exceptionManager.displayDialog(ex);
            }
        }
    }

    @Override
    public void storeSettings(Object settings) {

        // storeSettings runs when the user leaves the page, so it records whatever is selected at
        // that moment.
        PlantLineVisualPanel1 visualPanel = (PlantLineVisualPanel1) component;
        try {
            // The line combo holds Line objects from the search service, and they are cast to
            // PlantLine here.
            PlantLine motherLine = (PlantLine) visualPanel.getLineJComboBox().getSelectedItem();
            SeedBatch seedBatch = (SeedBatch) visualPanel.getSeedBatchJComboBox().getSelectedItem();
            // The mutation type goes into the wizard properties rather than onto the Mutagenesis
            // built below.
            String mutationType = (String) visualPanel.getMutationTypeJComboBox().getSelectedItem();
            ((WizardDescriptor) settings).putProperty("mutationType", mutationType);
            String comment = visualPanel.getCommentJTextArea().getText();

            // Build mutagenesis
            Mutagenesis mutagenesis = coreService.getMutagenesisWithDefaultValuesAndConstraints();
            // The seed batch may be null when the blank entry, or nothing, is selected.
            mutagenesis.setBiologicalEntity(seedBatch);
            mutagenesis.setMotherLine(motherLine);
            // Links the mutagenesis in both directions: it names plantLine as its generated line,
            // and plantLine points back to it.
            mutagenesis.setGeneratedLine(plantLine);
            mutagenesis.setComment(comment);
            plantLine.setMutagenesis(mutagenesis);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * The wizard calls validate before leaving the page.
     */
    @Override
    public void validate() throws WizardValidationException {

        PlantLineVisualPanel1 visualPanel = (PlantLineVisualPanel1) component;

        try {
            // Focus is moved to each field before it is checked, so the field that fails keeps the
            // focus when the message appears.
            visualPanel.getLineJComboBox().requestFocusInWindow();

            // Mother line is required
            if (visualPanel.getLineJComboBox().getSelectedItem() == null) {
                // The message text comes from the localized bundle, looked up by key.
                String message = plantMessageApp.get("PlantLineWizardPanel.validate.lineIsRequired");
                throw new FunctionalException(message);
            }

            // Mutation type is required
            visualPanel.getMutationTypeJComboBox().requestFocusInWindow();
            if (visualPanel.getMutationTypeJComboBox().getSelectedItem() == null) {
                String message = plantMessageApp.get("PlantLineWizardPanel.validate.mutationTypeIsRequired");
                throw new FunctionalException(message);
            }

            // Validation is ok
            visualPanel.getLineJComboBox().requestFocusInWindow();
        } catch (FunctionalException ex) {
            // Only a FunctionalException blocks navigation. It is turned into a
            // WizardValidationException carrying the panel and the message. Any other error is
            // shown as a dialog, and validate then returns normally.
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Check in search text pattern if the search is strict or not. Escaped
     * search chars ($_ and $%) are ignored; if the remaining text does not
     * contain % or _, it is a strict search.
     *
     * @param seatchText search text
     * @return true if the search is strict, else false.
     */
    private boolean isSearchStrict(String seatchText) {
        // Escaped wildcards are removed first, so only unescaped ones count. For example, "AB$_1"
        // becomes "AB1", which is strict. "AB_1" still contains "_", so it is not strict.
        String searchTextPatternWithoutSearchChar = seatchText.replace("$_", "").replace("$%", "");
        return !(searchTextPatternWithoutSearchChar.contains("_") || searchTextPatternWithoutSearchChar.contains("%"));
    }
}
