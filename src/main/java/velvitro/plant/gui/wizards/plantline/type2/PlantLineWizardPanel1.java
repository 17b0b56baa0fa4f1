/*
 * Handles the first step of a NetBeans wizard that records how a plant line was produced: the user
 * picks a female and a male parent line, can pick a seed batch for each, and can add a comment.
 * readSettings takes the PlantLine being edited from the wizard's "plantLine" property and fills
 * both line combo boxes once. It also wires listeners, so that choosing a line reloads that line's
 * seed batches and the search and reset buttons refilter the line lists through the plant service.
 * validate rejects missing, cross-species or identical parents, and storeSettings turns the
 * current selections into a Crossing attached to the shared PlantLine. The visual panel built
 * lazily in getComponent is the state every other method reads, so getComponent must run before
 * readSettings, storeSettings or validate.
 */
package velvitro.plant.gui.wizards.plantline.type2;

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
import velvitro.core.entity.line.Crossing;
import velvitro.core.entity.line.Line;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.i18n.MessagesFactory;
import velvitro.plant.service.IPlantService;

/**
 * Serves as both a plain and a validating wizard panel: the wizard calls validate when the user
 * moves on, and a WizardValidationException thrown from it keeps the user on this step with its
 * message shown.
 */
public class PlantLineWizardPanel1  implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel   {
    
  /**
   * Built on the first call to getComponent and kept for the life of the panel; the other methods
   * cast it to PlantLineVisualPanel1 without checking it for null.
   */
  private Component component;
  /**
   * The line being created, read from the wizard settings in readSettings; storeSettings attaches
   * the new Crossing to it and also records it as that crossing's generated line.
   */
  private PlantLine plantLine;
  /**
   * Service beans are looked up by name from the BeanFactory singleton once per panel instance;
   * coreService supplies the default Crossing and the species comparison used in validate.
   */
  private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
  /**
   * plantService answers every line search and every seed batch lookup made by the listeners set
   * up in readSettings.
   */
  private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");  
  /**
   * Receives any unexpected Throwable from the listeners and the panel methods and shows it in a
   * dialog instead of letting it propagate to the wizard.
   */
  private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.
                                                                getSingleton().
                                                                getBean("exceptionManager");
  /**
   * Resolves the message keys for the validation errors raised in validate.
   */
  private IMessage plantMessageApp = MessagesFactory.getSingleton().getMessage();  
    
  // Get the visual component for the panel. In this template, the component
  // is kept separate. This can be more efficient: if the wizard is created
  // but never displayed, or not all panels are displayed, it is better to
  // create only those which really need to be visible.
    @Override
  public Component getComponent() {
    // The same instance is returned on every later call, so the listeners and selections set up in
    // readSettings survive when the user steps back and forth.
    if (component == null) {
      component = new PlantLineVisualPanel1();
    }
    return component;
  }
    
  // Not using custom help yet.
  @Override
  public HelpCtx getHelp() {
      // HelpCtx.DEFAULT_HELP gives this step no help topic of its own.
      return HelpCtx.DEFAULT_HELP;
  }
  
  // By default always valid.
  @Override
  public boolean isValid() {
    // Since this never turns false, this panel never disables the wizard's Next and Finish
    // buttons; the required-field checks happen only in validate.
    return true;
  }
   

    // Never changing as no GUI components are used...
    @Override
    public final void addChangeListener(ChangeListener l) {}
    /**
     * Registrations are discarded rather than stored, because isValid is constant and there is
     * never a validity change to announce; both methods are final, so a subclass cannot start
     * firing changes through them.
     */
    @Override
    public final void removeChangeListener(ChangeListener l) {}
    
    // You can use a settings object to keep track of state.
    // Normally the settings object will be the WizardDescriptor,
    // so you can use WizardDescriptor.getProperty & putProperty
    // to store information entered by the user.
    @Override
    public void readSettings(Object settings) {
        
        // The cast expects component to be built already by getComponent, and settings must be the
        // WizardDescriptor; the "plantLine" property is read again on every call, so the field
        // follows what the wizard currently holds.
        final PlantLineVisualPanel1 visualPanel = (PlantLineVisualPanel1) component;
        plantLine = ((PlantLine) ((WizardDescriptor) settings).getProperties().get("plantLine"));
        
        // Initializing components only once.
        if (visualPanel.getPlantLine() == null) {
            
            // The whole setup sits in one try, so a failure in any service call or combo box step
            // ends the setup and is reported through exceptionManager; listeners registered before
            // the failure stay attached.
            try {
            
                // Storing the plant line here makes the guard above false on later calls, so the
                // combos are filled and the listeners added only once per panel.
                visualPanel.setPlantLine(plantLine);
                
                // Initializing female components
                List<Line> plantLines = plantService.getPlantLinesByCriteria(null, 
                                                                             "%",
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             null);
                // The initial list comes from a search that passes '%' as the second of the
                // twenty-two criteria, the same call the default branch of the search handlers
                // makes for 'any'; this one result list fills both the female and the male combo.
                for (Line pl : plantLines) {
                    visualPanel.getFemaleLineJComboBox().addItem(pl);
                }
                // The selection is cleared before any listener is attached, so no line starts out
                // chosen and no seed batch lookup runs during this first fill.
                visualPanel.getFemaleLineJComboBox().setSelectedItem(null);
                // The seed batch list starts fully empty; it gets its leading null entry only once
                // the female line listener first runs.
                visualPanel.getFemaleSeedBatchJComboBox().removeAllItems();
                
                // Rebuilds the female seed batch list for the chosen line each time the female
                // line combo fires an action event, which a JComboBox does whenever its selection
                // is set, including by the search and reset handlers below.
                ActionListener femaleSeedBatchsActionListener = new ActionListener() { 
                    public void actionPerformed(ActionEvent actionEvent) {
                        
                        try {

                            // The source is the female line combo; getSelectedObjects returns an
                            // empty array when nothing is selected, so a null selection leaves
                            // seedBatchs empty and only the placeholder is shown.
                            ItemSelectable femaleLineSelected = (ItemSelectable) actionEvent.getSource();

                            // Filling seedBatch combobox with seedBatch associated with selected line
                            List<SeedBatch> seedBatchs = new ArrayList<SeedBatch>();
                            if (femaleLineSelected.getSelectedObjects().length != 0) {
                                // The ids are fetched first and then each SeedBatch is loaded by
                                // id, so a line with n batches costs n + 1 service calls, and the
                                // batches appear in the order the ids were returned.
                                List<Integer> seedBatchIds = plantService.getSeedBatchIdsByPlantLineId(((Line) femaleLineSelected.getSelectedObjects()[0]).getId());
                                for (Integer id : seedBatchIds) {
                                    seedBatchs.add(plantService.getSeedBatchById(id));
                                }
                            }
                            // The combo is cleared and then given a null first entry, so index 0
                            // always stands for 'no seed batch' and the real batches start at
                            // index 1.
                            visualPanel.getFemaleSeedBatchJComboBox().removeAllItems();
                            visualPanel.getFemaleSeedBatchJComboBox().addItem(null);
                            for (SeedBatch seedBatch : seedBatchs) {
                                visualPanel.getFemaleSeedBatchJComboBox().addItem(seedBatch);
                            }

                            // Unselected elements
                            visualPanel.getFemaleSeedBatchJComboBox().setSelectedItem(null);

                            // Automatically putting selected value on seedBatch JComboBox if seedBatch selection is strict...
                            int searchCriteria = visualPanel.getFilterFemaleLineByJComboBox().getSelectedIndex();
                            // Filter index 2 is the one whose text is also compared with seed
                            // batch ids: when the text holds no unescaped wildcard, the batch with
                            // exactly that id is preselected; for example, with the text '42',
                            // each batch's getId().toString() is compared with '42' and the match
                            // is selected.
                            String searchTextPattern = FieldUtils.getValueAsString(visualPanel.getFemaleLineJTextField().getText());
                            if (   (searchCriteria == 2)
                                && (searchTextPattern != null)
                                &&  isSearchStrict(searchTextPattern)) {
                        
                                // Starting at 1 skips the null placeholder, whose cast and getId
                                // call would fail; the loop does not stop at a match, so a later
                                // equal id would replace an earlier selection.
                                for (int itemIndex = 1; itemIndex < visualPanel.getFemaleSeedBatchJComboBox().getItemCount(); itemIndex++) {
                                    if (searchTextPattern.equals(((SeedBatch) visualPanel.getFemaleSeedBatchJComboBox().getItemAt(itemIndex)).getId().toString())) {
                                        visualPanel.getFemaleSeedBatchJComboBox().setSelectedItem(visualPanel.getFemaleSeedBatchJComboBox().getItemAt(itemIndex));
                                    }
                                }
                            }

                        } catch (Throwable ex) {
                            // Errors from the service or the casts are shown in a dialog and leave
                            // the seed batch combo in whatever state it had reached.
                            exceptionManager.displayDialog(ex);
                        }
                    }
                };
                // Registered only after the initial fill and the null selection, so the first seed
                // batch lookup happens on the user's first choice of a line.
                visualPanel.getFemaleLineJComboBox().addActionListener(femaleSeedBatchsActionListener);

                // Initializing male components
                for (Line pl : plantLines) {
                    // The male combo gets the same result list as the female combo, so both sides
                    // start with identical choices.
                    visualPanel.getMaleLineJComboBox().addItem(pl);
                }
                visualPanel.getMaleLineJComboBox().setSelectedItem(null);
                // As on the female side, the male seed batch list stays empty until the male line
                // listener runs.
                visualPanel.getMaleSeedBatchJComboBox().removeAllItems();
                
                // Mirrors the female listener for the male side: it takes the same steps but reads
                // the male line combo, the male filter combo and the male text field, and writes
                // the male seed batch combo.
                ActionListener maleSeedBatchsActionListener = new ActionListener() { 
                    public void actionPerformed(ActionEvent actionEvent) {
                        
                        try {
                            
                            ItemSelectable maleLineSelected = (ItemSelectable) actionEvent.getSource();
                            
                            // Filling seedBatch combobox with seedBatch associated with selected line
                            List<SeedBatch> seedBatchs = new ArrayList<SeedBatch>();
                            // An empty selection array skips the lookup, so clearing the male line
                            // leaves only the null placeholder below.
                            if (maleLineSelected.getSelectedObjects().length != 0) {
                                List<Integer> seedBatchIds = plantService.getSeedBatchIdsByPlantLineId(((Line) maleLineSelected.getSelectedObjects()[0]).getId());
                                for (Integer id : seedBatchIds) {
                                    seedBatchs.add(plantService.getSeedBatchById(id));
                                }
                            }
                            visualPanel.getMaleSeedBatchJComboBox().removeAllItems();
                            // The null entry at index 0 keeps 'no seed batch' selectable and is
                            // the reason the matching loop below starts at index 1.
                            visualPanel.getMaleSeedBatchJComboBox().addItem(null);
                            for (SeedBatch seedBatch : seedBatchs) {
                                visualPanel.getMaleSeedBatchJComboBox().addItem(seedBatch);
                            }
                            
                            // Unselected elements
                            visualPanel.getMaleSeedBatchJComboBox().setSelectedItem(null);
                            
                            // Automatically putting selected value on seedBatch JComboBox if seedBatch selection is strict...
                            int searchCriteria = visualPanel.getFilterMaleLineByJComboBox().getSelectedIndex();
                            String searchTextPattern = FieldUtils.getValueAsString(visualPanel.getMaleLineJTextField().getText());
                            // The same preselection rule as on the female side: filter index 2,
                            // non-null text and no unescaped wildcard select the batch whose id
                            // string equals the text.
                            if (   (searchCriteria == 2)
                                && (searchTextPattern != null)
                                &&  isSearchStrict(searchTextPattern)) {
                        
                                for (int itemIndex = 1; itemIndex < visualPanel.getMaleSeedBatchJComboBox().getItemCount(); itemIndex++) {
                                    if (searchTextPattern.equals(((SeedBatch) visualPanel.getMaleSeedBatchJComboBox().getItemAt(itemIndex)).getId().toString())) {
                                        visualPanel.getMaleSeedBatchJComboBox().setSelectedItem(visualPanel.getMaleSeedBatchJComboBox().getItemAt(itemIndex));
                                    }
                                }
                            }
                            
                        } catch (Throwable ex) {
                            // A failure here is only displayed; the male line selection that
                            // triggered it stays in place.
                            exceptionManager.displayDialog(ex);
                        }
                    }
                };
                // Added after the male combo is filled and cleared, so building the initial list
                // triggers no lookup.
                visualPanel.getMaleLineJComboBox().addActionListener(maleSeedBatchsActionListener);
                
                // Handles the male search button: it turns the filter index and the search text
                // into one call to getPlantLinesByCriteria and then replaces the male line list
                // with the result.
                ActionListener maleLineSearchActionListener = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        
                        try {
                            
                            // Getting search criteria and text
                            int searchCriteria = visualPanel.getFilterMaleLineByJComboBox().getSelectedIndex();
                            // A null value from getValueAsString is replaced with an empty string,
                            // so isSearchStrict below always gets a non-null argument; an empty
                            // text holds no wildcard and so counts as strict.
                            String searchTextPattern = FieldUtils.getValueAsString(visualPanel.getMaleLineJTextField().getText());
                            if (searchTextPattern == null) {
                                searchTextPattern = "";
                            }
                            
                            // The empty list is only a starting value, since every branch of the
                            // switch assigns the service result.
                            List<Line> plantLines = new ArrayList<Line>();
                            // Index 1 passes the text as the second criterion and index 2 as the
                            // sixteenth; any other index, including 0 set by reset, ignores the
                            // text and searches with '%'; for example, index 1 with the text 'AB%'
                            // sends 'AB%' as the second criterion.
                            switch (searchCriteria) {
                                case 1:
                                    plantLines = plantService.getPlantLinesByCriteria(null, 
                                                                                      searchTextPattern,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null);
                                    break;
                                case 2:
                                    plantLines = plantService.getPlantLinesByCriteria(null, 
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      searchTextPattern,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null);
                                    break;
                                default: // We take 'any...'
                                    plantLines = plantService.getPlantLinesByCriteria(null, 
                                                                                      "%",
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null);
                            }
                            
                            // Removing items
                            visualPanel.getMaleLineJComboBox().removeAllItems();
                            
                            // Clearing and refilling the combo changes its selection, so the male
                            // seed batch listener can run while the list is rebuilt.
                            for (Line pl : plantLines) {
                                visualPanel.getMaleLineJComboBox().addItem(pl); 
                            }
                            
                            // If filtering is strict and there is only one line, selecting it
                            if (isSearchStrict(searchTextPattern) && (plantLines.size() == 1)) {
                                visualPanel.getMaleLineJComboBox().setSelectedItem(1);
                            } else {
                                // Without a single strict match the selection is cleared, and the
                                // action event this fires makes the seed batch listener reset the
                                // male seed batch list to its lone null entry.
                                visualPanel.getMaleLineJComboBox().setSelectedItem(null);                                
                            }
                            
                        } catch (Throwable ex) {
                            // A failed search is reported, and the male combo keeps whatever items
                            // it held at the point of failure.
                            exceptionManager.displayDialog(ex);
                        }
                    }
                };
                visualPanel.getMaleLineSearchJButton().addActionListener(maleLineSearchActionListener);
                
                // Handles the male reset button: it reloads every line with the '%' search, clears
                // the line selection, empties the male seed batch combo and sets the filter inputs
                // back to their starting values.
                ActionListener maleLineResetActionListener = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        
                        try {
                            
                            List<Line> plantLines = plantService.getPlantLinesByCriteria(null, 
                                                                                        "%",
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null);

                            // Filling JComboBox
                            visualPanel.getMaleLineJComboBox().removeAllItems();

                            for (Line pl : plantLines) {
                                visualPanel.getMaleLineJComboBox().addItem(pl);
                            }   

                            // This null selection fires the male seed batch listener, which puts
                            // the null placeholder back; the removeAllItems that follows then
                            // leaves the seed batch combo fully empty, as it was after the first
                            // fill.
                            visualPanel.getMaleLineJComboBox().setSelectedItem(null);
                            
                            // Removing items
                            visualPanel.getMaleSeedBatchJComboBox().removeAllItems();
                            
                            // Removing searchText and criteria
                            visualPanel.getMaleLineJTextField().setText("");
                            // Index 0 falls to the default branch of the search switch, so a later
                            // search without changing the filter lists every line again.
                            visualPanel.getFilterMaleLineByJComboBox().setSelectedIndex(0);
                            
                        } catch (Throwable ex) {
                            exceptionManager.displayDialog(ex);
                        }
                    }
                };
                visualPanel.getMaleLineResetJButton().addActionListener(maleLineResetActionListener);
                
                // The female counterpart of the male search handler, with the same mapping from
                // filter index to criterion and the same selection rule after the refill.
                ActionListener femaleLineSearchActionListener = new ActionListener() { 
                    public void actionPerformed(ActionEvent e) {
                        
                        try {
                            
                            // Getting search criteria and text
                            int searchCriteria = visualPanel.getFilterFemaleLineByJComboBox().getSelectedIndex();
                            String searchTextPattern = FieldUtils.getValueAsString(visualPanel.getFemaleLineJTextField().getText());
                            // Turning null into an empty string here also keeps isSearchStrict
                            // from receiving null.
                            if (searchTextPattern == null) {
                                searchTextPattern = "";
                            }
                            
                            List<Line> plantLines = new ArrayList<Line>();
                            // Index 1 searches by the second criterion, index 2 by the sixteenth,
                            // and any other index lists every line with '%'.
                            switch (searchCriteria) {
                                case 1:
                                    plantLines = plantService.getPlantLinesByCriteria(null, 
                                                                                      searchTextPattern,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null);
                                    break;
                                case 2:
                                    plantLines = plantService.getPlantLinesByCriteria(null, 
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      searchTextPattern,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null);
                                    break;
                                default: // We take 'any...'
                                    plantLines = plantService.getPlantLinesByCriteria(null, 
                                                                                      "%",
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null,
                                                                                      null);
                            }
                            
                            // Removing items
                            visualPanel.getFemaleLineJComboBox().removeAllItems();
                            
                            // Refilling the female combo can fire the female seed batch listener,
                            // which rebuilds that list for whatever line ends up selected.
                            for (Line pl : plantLines) {
                                visualPanel.getFemaleLineJComboBox().addItem(pl); 
                            }
                            
                            // If filtering is strict and there is only one line, selecting it
                            if (isSearchStrict(searchTextPattern) && (plantLines.size() == 1)) {
                                visualPanel.getFemaleLineJComboBox().setSelectedItem(1);
                            } else {
                                // Clearing the selection makes the female seed batch list fall
                                // back to its lone null entry.
                                visualPanel.getFemaleLineJComboBox().setSelectedItem(null);                                
                            }
                            
                        } catch (Throwable ex) {
                            exceptionManager.displayDialog(ex);
                        }
                    }
                };
                visualPanel.getFemaleLineSearchJButton().addActionListener(femaleLineSearchActionListener);
                
                // The female counterpart of the male reset handler, running the same steps in the
                // same order.
                ActionListener femaleLineResetActionListener = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        
                        try {

                            List<Line> plantLines = plantService.getPlantLinesByCriteria(null, 
                                                                                        "%",
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null,
                                                                                        null);

                            // Filling JComboBox
                            visualPanel.getFemaleLineJComboBox().removeAllItems();

                            for (Line pl : plantLines) {
                                visualPanel.getFemaleLineJComboBox().addItem(pl); 
                            }

                            // The order matters here as on the male side: the null selection first
                            // refills the seed batch combo with its placeholder, and the
                            // removeAllItems below then empties it.
                            visualPanel.getFemaleLineJComboBox().setSelectedItem(null);

                            // Removing items
                            visualPanel.getFemaleSeedBatchJComboBox().removeAllItems();

                            // Removing searchText and criteria
                            visualPanel.getFemaleLineJTextField().setText("");
                            // Sets the filter back to index 0, the 'any' branch of the female
                            // search handler.
                            visualPanel.getFilterFemaleLineByJComboBox().setSelectedIndex(0);
                            
                        } catch (Throwable ex) {
                            exceptionManager.displayDialog(ex);
                        }
                    }
                };
                // This is the last registration; later readSettings calls skip the whole block
                // because the visual panel now holds a plant line.
                visualPanel.getFemaleLineResetJButton().addActionListener(femaleLineResetActionListener);
                
            } catch (Throwable ex) {
                // A failure anywhere in the setup is reported, and readSettings still returns
                // normally, so the wizard goes on to show the step.
                exceptionManager.displayDialog(ex);
            }
        }
    }
    
    /**
     * Builds a new Crossing from the current selections each time the wizard stores this step and
     * sets it on the plant line. A seed batch is null when the placeholder is chosen or the list
     * is empty, and it is stored as is. Errors are shown in a dialog and not rethrown, so the
     * wizard goes on even if the crossing was not updated.
     */
    @Override
    public void storeSettings(Object settings) {
        
        // The settings argument is not read here; the target plant line was already taken from it
        // in readSettings, and the component must have been built by getComponent.
        final PlantLineVisualPanel1 visualPanel = (PlantLineVisualPanel1) component;
        try {
            
            // Getting lines and seedBatchs
            final PlantLine femalePlantLine = (PlantLine) visualPanel.getFemaleLineJComboBox().getSelectedItem();
            // The line casts need the combo items to be PlantLine instances even though the
            // service returns them typed as Line; any other Line subtype would throw
            // ClassCastException, which is then shown through the dialog below.
            final SeedBatch femaleSeedBatch = (SeedBatch) visualPanel.getFemaleSeedBatchJComboBox().getSelectedItem();
            final PlantLine malePlantLine = (PlantLine) visualPanel.getMaleLineJComboBox().getSelectedItem();
            final SeedBatch maleSeedBatch = (SeedBatch) visualPanel.getMaleSeedBatchJComboBox().getSelectedItem();
            // The comment is taken as typed and is an empty string when the area is blank.
            String comment = visualPanel.getCommentJTextArea().getText();

            // Creating crossing
            final Crossing crossing = coreService.getCrossingWithDefaultValuesAndConstraints();
            // The crossing starts from the core service's default values and constraints; the
            // chosen seed batches then become its female and male biological entities, and the
            // chosen lines its parents.
            crossing.setFemaleBiologicalEntity(femaleSeedBatch);
            crossing.setMaleBiologicalEntity(maleSeedBatch);
            crossing.setFemaleLine(femalePlantLine);
            crossing.setMaleLine(malePlantLine);
            // The link is made in both directions, from the crossing to the generated plant line
            // here and from the plant line to the crossing below, so either object leads to the
            // other.
            crossing.setGeneratedLine(plantLine);
            crossing.setComment(comment);

            plantLine.setCrossing(crossing);
            
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }
    
    /**
     * Runs the checks in a fixed order and stops at the first failure: female line present, male
     * line present, same species, then different lines. Each FunctionalException becomes a
     * WizardValidationException that keeps the user on this step. Any other Throwable is only
     * displayed, and validate then returns normally.
     */
    @Override
    public void validate() throws WizardValidationException {
        
        // Like storeSettings, this depends on the component having been built by getComponent.
        final PlantLineVisualPanel1 visualPanel = (PlantLineVisualPanel1) component;
         try {

            // Checks

            // Both female and male lines must be filled
            visualPanel.getFemaleLineJComboBox().requestFocusInWindow(); 
            // Focus is requested before each check, so the combo that fails holds the focus when
            // the message appears.
            if (visualPanel.getFemaleLineJComboBox().getSelectedItem() == null) {
                String message = plantMessageApp.get("PlantLineWizardPanel.validate.femaleLineIsRequired");
                throw new FunctionalException(message);
            }

            // Focus moves to the male combo only once the female check has passed.
            visualPanel.getMaleLineJComboBox().requestFocusInWindow(); 
            if (visualPanel.getMaleLineJComboBox().getSelectedItem() == null) {
                String message = plantMessageApp.get("PlantLineWizardPanel.validate.maleLineIsRequired");
                throw new FunctionalException(message);
            }

            // Species must be the same
            coreService.compareSpecies((Line) visualPanel.getFemaleLineJComboBox().getSelectedItem(), (Line) visualPanel.getMaleLineJComboBox().getSelectedItem());

            // Both female and male lines must not be equal!
            visualPanel.getMaleLineJComboBox().requestFocusInWindow(); 
            // The species comparison just above runs first, so a FunctionalException it throws is
            // reported before this test; the lines are compared by id rather than by reference, so
            // two separately loaded objects for the same line still count as the same line.
            if (   (visualPanel.getMaleLineJComboBox().getSelectedItem() != null) 
                && (visualPanel.getFemaleLineJComboBox().getSelectedItem() != null)
                && (((PlantLine) visualPanel.getMaleLineJComboBox().getSelectedItem()).getId().equals(((PlantLine) visualPanel.getFemaleLineJComboBox().getSelectedItem()).getId()))) { 
                String message = plantMessageApp.get("PlantLineWizardPanel.validate.sameLineSelectedTwice");
                throw new FunctionalException(message);
            }

            // When every check passes, focus returns to the female combo, the first field of the
            // step.
            visualPanel.getFemaleLineJComboBox().requestFocusInWindow(); 

         } catch (FunctionalException ex) {
             // The message, already resolved through plantMessageApp, is passed to the wizard
             // unchanged with the visual panel as the source and null as the third argument.
             throw new WizardValidationException(visualPanel, ex.getMessage(), null);
         } catch(Throwable ex) {
             // Only unexpected errors reach this branch; no WizardValidationException follows, so
             // the wizard lets the user leave the step.
             exceptionManager.displayDialog(ex);
         }    
    }
    
    // To know if searchText is strict or not
    private boolean isSearchStrict(String seatchText) {
        
        // The escaped forms '$_' and '$%' are removed first, so only a bare '_' or '%' counts as a
        // wildcard; for example, 'AB$_1' becomes 'AB1' and is strict, 'AB_1' keeps its '_' and is
        // not strict, and '' is strict. The argument must not be null: the search handlers replace
        // null with an empty string, and the seed batch listeners test for null before calling.
        String searchTextPatternWithoutSearchChar = seatchText.replace("$_", "").replace("$%", "");
        return (!searchTextPatternWithoutSearchChar.contains("_") && !searchTextPatternWithoutSearchChar.contains("%"));
    }
}
