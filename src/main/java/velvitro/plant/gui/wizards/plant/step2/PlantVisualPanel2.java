package velvitro.plant.gui.wizards.plant.step2;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import velvitro.core.comparator.GenotypingByMutationLineAndMutationNumberComparator;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.utils.BeanFactory;

/**
 * Wizard step showing one tab per genotyping of the plant. Each tab is a MutationJPanel and is
 * validated when the user leaves it.
 */
final public class PlantVisualPanel2 extends JPanel {

    // -------------------------------------------------------
    // Class Attributes
    // -------------------------------------------------------
    private Plant plant;

    /**
     * Keyed by genotyping; used to switch edit mode and to validate every tab.
     */
    private Map<Genotyping, MutationJPanel> mutationPanelsMap = new HashMap<Genotyping, MutationJPanel>();

    /**
     * Starts at 0 so the first mutation tab is validated when the user leaves it.
     */
    private int previousSelectedTab = 0;

    private boolean isEditMode = false;

    private final IExceptionManager exceptionManager =
        (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    // --------------------------------------------------------
    // Constructors
    // --------------------------------------------------------
    /**
     * Creates new form PlantVisualPanel2
     */
    public PlantVisualPanel2() {
        initComponents();
    }

    public void editForm(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Iterate the mutationPanelsMap
        for (Map.Entry<Genotyping, MutationJPanel> entry : this.mutationPanelsMap.entrySet()) {
            MutationJPanel mjp = entry.getValue();
            mjp.editForm(isEditMode);
        }
    }

    // --------------------------------------------------------
    // Accessors
    // --------------------------------------------------------
    /**
     * Get the plant
     *
     * @return plant
     */
    public Plant getPlant() {
        return this.plant;
    }

    /**
     * Set the plant
     *
     * @param plant plant
     */
    public void setPlant(Plant plant) throws FunctionalException, IOException {
        this.plant = plant;

        // Clean the mutation JPanels in case they have already been initialised
        mutationsJTabbedPane.removeAll();
        // setPlant may be called again, so the tabs and the map are cleared together to stay in
        // step.
        this.mutationPanelsMap.clear();

        // Ordering Genotyping by mutation line and mutation number
        Set<Genotyping> genotypings = new TreeSet<Genotyping>(new GenotypingByMutationLineAndMutationNumberComparator());
        // The TreeSet orders tabs by mutation line and number. Genotypings the comparator treats
        // as equal collapse into one tab.
        genotypings.addAll(this.plant.getGenotypings());

        // For each mutation creates a JPanel and add it in the
        // mutationPanelsMap Map and in the mutationsJTabbedPane
        // JTabbedPane
        for (Genotyping genotyping : genotypings) {
            // Create a JPanel For the mutation
            MutationJPanel mutationPanel = new MutationJPanel(genotyping, this.plant);
            // The name must be set before the panel is added, because JTabbedPane.add(Component)
            // takes the tab title from the component name.
            mutationPanel.setName(genotyping.getMutation().toString());
            // Add the mutation panel to the JTabbedPane
            mutationsJTabbedPane.add(mutationPanel);
            // Map the mutation JPanel with the mutation object
            this.mutationPanelsMap.put(genotyping, mutationPanel);
        }

        // Leaving a tab validates the previous mutation panel. On failure the selection goes back,
        // and the nested change event sees equal indexes and does nothing.
        mutationsJTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                if (previousSelectedTab != -1 && previousSelectedTab != mutationsJTabbedPane.getSelectedIndex()) {
                    // Validate the previously selected mutationPanel
                    MutationJPanel mutationPanel =
                        (MutationJPanel) mutationsJTabbedPane.getComponentAt(previousSelectedTab);
                    try{
                        mutationPanel.validateAndSaveFields();
                    } catch(Throwable ex){
                        mutationsJTabbedPane.setSelectedIndex(previousSelectedTab);
                        exceptionManager.displayDialog(ex);
                    }
                    previousSelectedTab = mutationsJTabbedPane.getSelectedIndex();
                }
            }
        });
    }

    /**
     * Get the map of mutation JPanels.
     *
     * @return Map of mutation JPanels
     */
    public Map<Genotyping, MutationJPanel> getMutationPanelsMap() {
        return this.mutationPanelsMap;
    }

    /**
     * Validates all mutation panels; on failure the failing panel is selected
     * and the exception is rethrown.
     */
    public void validateFieldsForAllMutationPanels() throws FunctionalException {
        // panel holds the one being validated, so the catch can show the failing tab. Panels are
        // checked in hash order, so the tab shown may not be the leftmost failing one.
        MutationJPanel panel = null;

        try {

            // iterate the mutation panels map
            for (Map.Entry<Genotyping, MutationJPanel> entry : this.mutationPanelsMap.entrySet()) {
                panel = entry.getValue();
                panel.validateAndSaveFields();
            }
        } catch (FunctionalException ex) {
            mutationsJTabbedPane.setSelectedComponent(panel);
            // Keeps the tracked index on the tab now shown, so this panel is validated again when
            // the user leaves it.
            previousSelectedTab = mutationsJTabbedPane.getSelectedIndex();
            throw ex;
        }
    }

    public MutationJPanel getSelectedMutationJPanel() {
        // Returns null when there are no tabs.
        return (MutationJPanel) mutationsJTabbedPane.getSelectedComponent();
    }

    // --------------------------------------------------------
    // Getters / Setters
    // --------------------------------------------------------
    /**
     * Name of this wizard step
     *
     * @return Name for the wizard step 2
     */
    @Override
    public String getName() {
        // Fixed title shown for this wizard step.
        return "Genetic features";
    }


    // -------------------------------------------------------
    // Generated Code
    // -------------------------------------------------------
    /** This method is called from within the constructor to
     *  initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mutationsJTabbedPane = new javax.swing.JTabbedPane();

        setMaximumSize(null);
        setPreferredSize(new java.awt.Dimension(600, 300));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mutationsJTabbedPane, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mutationsJTabbedPane, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTabbedPane mutationsJTabbedPane;
    // End of variables declaration//GEN-END:variables
}
