/*
 * Runs a one-step wizard where the user picks which seed-batch fields go into a barcode and which
 * separator joins them, then asks for a target file and has the plant service write the label CSV
 * for the given seed batches. The two field lists reach the wizard as properties, and the panel's
 * storeSettings replaces the selected list and adds the separator only after its validate has
 * passed. This action reads them back once the dialog ends with Finish, and functional failures
 * from the service are shown through the exception manager.
 */
package velvitro.plant.gui.editor.printbarcode;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

public final class PrintBarCodeWizardAction implements ActionListener {
    
    /**
     * Starts empty and is never changed here, so each wizard run opens with nothing selected; the
     * user's choice comes back through the wizard property instead.
     */
    private List<String> selectedStrings;
    private List<String> notSelectedStrings;
    private List<SeedBatch> selectedSeedBatches;

    /**
     * Both collaborators are looked up by bean name when the action is constructed.
     */
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    public PrintBarCodeWizardAction(List<SeedBatch> selectedSeedBatches) {
        this.selectedSeedBatches = selectedSeedBatches;
        this.selectedStrings = new ArrayList<String>();
        this.notSelectedStrings = new ArrayList<String>();
        // Every label field starts on the not-selected side; these exact strings are also what the
        // panel matches against in validate.
        notSelectedStrings.add("Line name");
        notSelectedStrings.add("Line secondary names");
        notSelectedStrings.add("Identifier");
        notSelectedStrings.add("Generation");
        notSelectedStrings.add("Harvest date");
        notSelectedStrings.add("Harvest realized by");
        notSelectedStrings.add("Sterilized");
        notSelectedStrings.add("Not sterilized");
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();
        panels.add(new PrintBarCodeWizardPanel1());
        // The same steps array is shared by every panel's client properties, so filling it inside
        // the loop gives each panel the full list of step names; with the single panel here it
        // holds one name.
        String[] steps = new String[panels.size()];
        for (int i = 0; i < panels.size(); i++) {
            Component c = panels.get(i).getComponent();
            steps[i] = c.getName();
            if (c instanceof JComponent) { // assume Swing components
                JComponent jc = (JComponent) c;
                jc.putClientProperty("WizardPanel_contentSelectedIndex", i);
                jc.putClientProperty("WizardPanel_contentData", steps);
                jc.putClientProperty("WizardPanel_autoWizardStyle", true);
                jc.putClientProperty("WizardPanel_contentDisplayed", true);
                jc.putClientProperty("WizardPanel_contentNumbered", true);
            }
        }
        WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator<WizardDescriptor>(panels));
        // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
        wiz.setTitleFormat(new MessageFormat("{0}"));
        wiz.setTitle("Customize the barcode");

        wiz.putProperty("selectedStrings", selectedStrings);
        wiz.putProperty("notSelectedStrings", notSelectedStrings);

        // Everything below runs only when the user closes the wizard with Finish, which the
        // validating panel allows only after its checks pass.
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
            
            final JFileChooser jfc = new JFileChooser();
            
            jfc.setDialogTitle("Export CSV to print labels (with a customized barcode)");
            jfc.setMultiSelectionEnabled(false);
            jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            jfc.setAcceptAllFileFilterUsed(false);

            Component visualComponent = ((PrintBarCodeWizardPanel1) panels.get(0)).getComponent();
            int returnVal = jfc.showDialog(visualComponent, "Save the file");
            
            if (jfc.getSelectedFile() != null) {
                
                File selectedFile;
                
                // A name without the exact, case-sensitive suffix gets it appended, so labels
                // becomes labels.csv and labels.CSV becomes labels.CSV.csv.
                if (!jfc.getSelectedFile().getName().endsWith(".csv")) {
                    selectedFile = new File(jfc.getSelectedFile().getPath() + ".csv");
                } else {
                    selectedFile = jfc.getSelectedFile();
                }
                
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    try {
                        String separator = (String) wiz.getProperty("separator");
                        
                        // An empty separator falls back to two dashes before printing.
                        if (separator.isEmpty()) {
                            separator = "--";
                        }
                        
                        // Reads the list stored by the panel rather than the field, because
                        // storeSettings put the user's ordered selection under the same key.
                        plantService.printLabels(selectedFile, selectedSeedBatches, (List<String>) wiz.getProperty("selectedStrings"), separator);
                        
                        JOptionPane.showMessageDialog(visualComponent, "Label printing file (.csv format) saved successfully. Ready to be imported into the software of your label-printing device.");
                        
                    } catch (FunctionalException ex) {
                        this.exceptionManager.displayDialog(ex);
                    }
                }
            }
        }
    }
}
