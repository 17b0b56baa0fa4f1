package velvitro.plant.gui.wizards.seedbatch.step6;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.utils.BeanFactory;

/**
 * Create the segregation profiling(s) linked to the mutation(s) of this seed
 * batch. A tab for each segregation profiling.
 *
 */
public final class SeedBatchVisualPanel6 extends JPanel {

    // Seed batch in creation.
    private SeedBatch seedBatch;

    // Map of each segregation profiling to its panel.
    private Map<SegregationProfiling, MutationJPanel> mutationPanelsMap = new HashMap();

    // Keep tab selected by user.
    private int previousSelectedTab = 0;

    private boolean isEditMode = false;

    // Set up the exception handler.
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton()
            .getBean("exceptionManager");

    /**
     * Creates new form SeedBatchVisualPanel6
     */
    public SeedBatchVisualPanel6() {
        initComponents();
    }

    /**
     * The flag is stored but not applied to panels created later by setSeedBatch. editForm has to
     * be called again after it.
     */
    public void editForm(boolean isEditMode) {
        // Allow to enable/disable edit fields for all mutation panels.
        this.isEditMode = isEditMode;
        for(Map.Entry<SegregationProfiling, MutationJPanel> entry : mutationPanelsMap.entrySet()){
            MutationJPanel mjp = entry.getValue();
            mjp.editForm(isEditMode);
        }
    }

    public void setSeedBatch(SeedBatch seedBatch) throws FunctionalException {
        this.seedBatch = seedBatch;

        // Tabs and map are cleared together so each tab has exactly one map entry.
        mutationsJTabbedPane.removeAll();
        mutationPanelsMap.clear();

        // Create one segregation profiling panel for each segregation profiling.
        for (SegregationProfiling segregationProfiling : seedBatch.getSegregationProfilings()) {
            MutationJPanel mutationPanel = new MutationJPanel(segregationProfiling, seedBatch);
            // The panel name is used as the tab title.
            mutationPanel.setName(segregationProfiling.getMutation().toString());

            mutationsJTabbedPane.add(mutationPanel);
            mutationPanelsMap.put(segregationProfiling, mutationPanel);
        }

        // Add change event to check mandatory fields if user is changing tab.
        mutationsJTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ce) {
                // On leaving a tab, the tab being left is validated. On failure the selection goes
                // back to it. That switch fires this listener again, but then the previous index
                // equals the selected one, so the inner call does nothing.
                if (previousSelectedTab != -1 && previousSelectedTab != mutationsJTabbedPane.getSelectedIndex()) {
                    MutationJPanel mutationPanel = ((MutationJPanel) mutationsJTabbedPane.getComponentAt(previousSelectedTab));
                    try {
                        mutationPanel.validateFields();
                    }
                    catch (Throwable ex) {
                        mutationsJTabbedPane.setSelectedIndex(previousSelectedTab);
                        exceptionManager.displayDialog(ex);
                    }
                    // After a failure the selection is back on the old tab, so this keeps the same
                    // index.
                    previousSelectedTab = mutationsJTabbedPane.getSelectedIndex();
                }
            }
        });
    }

    public SeedBatch getSeedBatch() {
        return seedBatch;
    }

    public Map<SegregationProfiling, MutationJPanel> getMutationPanelsMap() {
        return mutationPanelsMap;
    }

    /**
     * Validate fields of all mutation.
     * @throws FunctionalException
     */
    public void validateFieldsForAllMutationPanels() throws FunctionalException {
        MutationJPanel panel = null;
        try {
            for (Map.Entry<SegregationProfiling, MutationJPanel> entry : mutationPanelsMap.entrySet()) {
                panel = entry.getValue();
                panel.validateFields();
            }
        }
        catch (FunctionalException ex) {
            // The failing tab is brought to the front and recorded as the current tab before the
            // error is passed on.
            mutationsJTabbedPane.setSelectedComponent(panel);
            previousSelectedTab = mutationsJTabbedPane.getSelectedIndex();
            throw ex;
        }
    }

    /**
     * Get the mutation panel of the selected tab.
     */
    public MutationJPanel getSelectedMutationJPanel() {
        return ((MutationJPanel) mutationsJTabbedPane.getSelectedComponent());
    }

    @Override
    public String getName() {
        // The wizard shows the component name as the title of this step.
        return "Segregation profiling";
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mutationsJTabbedPane = new JTabbedPane();

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mutationsJTabbedPane, GroupLayout.DEFAULT_SIZE, 667, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mutationsJTabbedPane, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTabbedPane mutationsJTabbedPane;
    // End of variables declaration//GEN-END:variables
}
