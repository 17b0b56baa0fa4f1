/*
 * Shows a plant line's mutations as a vertical stack of collapsed, locked mutation panels in a
 * scroll pane, making a TransgenesisPanel or ChemicalPhysicalMutagenesisPanel for each mutation
 * and caching it by mutation so rebuilds reuse the same panel. Adding a mutation fetches a new
 * entity with defaults from the core service, gives it a designation, attaches it to the line and
 * rebuilds the stack, after which the newest panel is opened for editing. Deleting detaches the
 * mutation, removes it from storage if it has an id, and rebuilds. The cached panels also serve to
 * check for unsaved edits and to validate and save every mutation at once.
 */
package velvitro.plant.gui.wizards.plantline;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Dimension;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.windows.WindowManager;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.ChemicalPhysicalMutagenesis;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.mutations.AbstractMutationPanel;
import velvitro.plant.gui.editor.mutations.ChemicalPhysicalMutagenesisPanel;
import velvitro.plant.gui.editor.mutations.IAddMutationJButtons;
import velvitro.plant.gui.editor.mutations.IMutationPanelsContainer;
import velvitro.plant.gui.editor.mutations.TransgenesisPanel;
import velvitro.plant.service.IPlantService;

public class MutationsJPanel extends javax.swing.JPanel
        implements IMutationPanelsContainer {

    // Variables declaration - do not modify                     
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration
    private int mutationsContainerHeight = 0;
    private PlantLine plantLine;
    /**
     * One panel per mutation, kept across rebuilds so a panel's state survives; lookups rely on
     * Mutation's equals and hashCode.
     */
    private Map<Mutation, AbstractMutationPanel> mutationPanels = new HashMap<>();
    /**
     * Mutation added most recently by either add method; after a rebuild its panel is put in edit
     * mode and expanded, and a delete clears it.
     */
    private Mutation lastMutationCreated;
    private IAddMutationJButtons addMutationJButtons;
    /**
     * Passed unchanged to each mutation panel created here.
     */
    private boolean activeDeletion;
    /**
     * Set only by the add methods, so it is null until one of them runs.
     */
    private String mutationType;
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    /**
     * Only this constructor sets the line, the button host and the deletion flag, so it is the one
     * that fills the stack; the button-enabling methods need the host it receives.
     */
    public MutationsJPanel(IAddMutationJButtons addMutationJButtons, PlantLine plantLine, boolean activeDeletion) throws FunctionalException, IOException {
        this.addMutationJButtons = addMutationJButtons;
        this.plantLine = plantLine;
        this.activeDeletion = activeDeletion;
        initComponents();
        initSpecificComponents();
    }

    /**
     * Leaves plantLine null, so initSpecificComponents adds nothing and the scroll pane stays
     * empty.
     */
    public MutationsJPanel() throws FunctionalException, IOException {
        initComponents();
        initSpecificComponents();
    }

    /**
     * Rebuilds jPanel1 from the line's mutations in their list order. For two panels of height 40
     * the height is (40+10)+(40+10)+10 = 110: each panel plus a 10-pixel gap, then one extra gap;
     * both size and preferred size are set so the scroll pane sees the new height while the
     * current width is kept.
     */
    private void initSpecificComponents() throws FunctionalException, IOException {
        if (plantLine != null) {
            jPanel1.removeAll();
            mutationsContainerHeight = 0;
            int numMutation = 1;
            for (Mutation mutation : plantLine.getMutations()) {
                AbstractMutationPanel mutationPanel = null;
                // A mutation seen for the first time gets a panel matching its class; anything
                // that is not a Transgenesis is cast to ChemicalPhysicalMutagenesis.
                if (!mutationPanels.containsKey(mutation)) {
                    if (mutation instanceof Transgenesis) {
                        mutationPanel = new TransgenesisPanel(this, (Transgenesis) mutation, OrganismType.PLANT, true, activeDeletion, false, false);
                    } else {
                        mutationPanel = new ChemicalPhysicalMutagenesisPanel(this, (ChemicalPhysicalMutagenesis) mutation, OrganismType.PLANT, true, activeDeletion, false, false);
                    }
                    mutationPanels.put(mutation, mutationPanel);
                } else {
                    mutationPanel = mutationPanels.get(mutation);
                }
                // Every panel, new or cached, is reset to collapsed with the expand icon and
                // tooltip, and its lock button disabled.
                mutationPanel.collapse();
                mutationPanel.getExpandCollapseJButton().setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_expand_16.png")));
                mutationPanel.getExpandCollapseJButton().setToolTipText("Expand");
                mutationPanel.getLockUnlockJButton().setEnabled(false);
                jPanel1.add(mutationPanel);
                mutationsContainerHeight += mutationPanel.getHeight() + 10;
                numMutation++;
            }
            mutationsContainerHeight += 10;
            jPanel1.setSize(new Dimension(jPanel1.getWidth(), mutationsContainerHeight));
            jPanel1.setPreferredSize(new Dimension(jPanel1.getWidth(), mutationsContainerHeight));

            // The newest mutation's panel is put in edit mode and its expand/collapse handler runs
            // on it after the collapse above.
            if (lastMutationCreated != null) {
                mutationPanels.get(lastMutationCreated).editForm();
                mutationPanels.get(lastMutationCreated).expandCollapseJButtonActionPerformed();
            }
        }
    }

    @Override
    public void deleteMutation(Mutation mutation) throws FunctionalException, IOException {
        // The line and the cache are updated even for a mutation never stored; only one that has
        // an id is deleted through the core service.
        plantLine.removeMutation(mutation);
        if (mutation.getId() != null) {
            coreService.delete(mutation);
        }
        mutationPanels.remove(mutation);
        // Cleared before the rebuild so it does not try to reopen a panel that is no longer
        // cached, where the map lookup would return null.
        lastMutationCreated = null;
        initSpecificComponents();
    }

    public void addTransgenesis() {
        // The progress dialog runs the outer runnable off the event thread; invokeWhenUIReady then
        // puts the real work back on the AWT thread, where the Swing panels are built.
        ProgressUtils.showProgressDialogAndRun(
                new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.getDefault().invokeWhenUIReady(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mutationType = "Transgenesis";
                                            lastMutationCreated = coreService.getTransgenesisWithDefaultValuesAndConstraints();
                                            // The designation is worked out from the mutations
                                            // already on the line, before the new one is added to
                                            // it.
                                            String designation = plantService.getAMutationDesignation(plantLine.getMutations());
                                            lastMutationCreated.setDesignation(designation);

                                            lastMutationCreated.setLine(plantLine);
                                            plantLine.addMutation(lastMutationCreated);
                                            // The rebuild creates the new mutation's panel and,
                                            // through lastMutationCreated, opens it for editing.
                                            initSpecificComponents();
                                        } catch (Throwable ex) {
                                            exceptionManager.displayDialog(ex);
                                        }
                                    }
                                }
                        );
                    }
                },
                "Processing... Please, wait...");
    }

    /**
     * Same flow as addTransgenesis, differing only in the entity fetched and the type string
     * recorded.
     */
    public void addChemicalPhysicalMutagenesis() {
        ProgressUtils.showProgressDialogAndRun(
                new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.getDefault().invokeWhenUIReady(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mutationType = "ChemicalPhysicalMutagenesis";
                                            lastMutationCreated = coreService.getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints();
                                            String designation = plantService.getAMutationDesignation(plantLine.getMutations());
                                            lastMutationCreated.setDesignation(designation);
                                            
                                            lastMutationCreated.setLine(plantLine);
                                            plantLine.addMutation(lastMutationCreated);

                                            initSpecificComponents();
                                        } catch (Throwable ex) {
                                            exceptionManager.displayDialog(ex); 
                                        }
                                    }
                                }
                        );
                    }
                },
                "Processing... Please, wait...");
    }

    @Override
    public JPanel getPanelParent() {
        return jPanel1;
    }

    /**
     * Left empty; the stack is rebuilt only through initSpecificComponents after an add or a
     * delete.
     */
    @Override
    public void refreshPanelParent() throws FunctionalException, IOException {
    }

    public String getMutationType() {
        return mutationType;
    }

    /**
     * Both enable methods forward to the button host given to the three-argument constructor.
     */
    @Override
    public void enableAddChemicalPhysicalMutagenesisJButton(boolean enable) {
        addMutationJButtons.enableAddChemicalPhysicalMutagenesisJButton(enable);
    }

    @Override
    public void enableAddTrangenesisJButton(boolean enable) {
        addMutationJButtons.enableAddTrangenesisJButton(enable);
    }

    /**
     * A panel still in edit mode counts as unsaved; an empty cache gives true.
     */
    public boolean allOfTheMutationsHaveBeenSaved() {
        for (Map.Entry<Mutation, AbstractMutationPanel> entry : mutationPanels.entrySet()) {
            AbstractMutationPanel mutationPanel = entry.getValue();
            if (mutationPanel.isEditMode()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first panel whose checks throw, so panels after it in HashMap iteration order
     * are not saved.
     */
    public void validateAndSaveAllFields() throws FunctionalException {
        for (Map.Entry<Mutation, AbstractMutationPanel> entry : mutationPanels.entrySet()) {
            AbstractMutationPanel mutationPanel = entry.getValue();
            mutationPanel.validateAndSaveFields();
        }
    }

    /**
     * Returns the live cache, so changes made by callers affect later rebuilds and checks.
     */
    public Map<Mutation, AbstractMutationPanel> getMutationPanels() {
        return mutationPanels;
    }

    /**
     * The scroll pane never scrolls horizontally and is held at a preferred 608 by 354 pixels,
     * while jPanel1's preferred 600 by 350 is replaced by initSpecificComponents once a line is
     * shown.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();

        jScrollPane1.setBackground(new java.awt.Color(238, 238, 238));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(600, 350));

        jPanel1.setPreferredSize(new java.awt.Dimension(600, 350));
        jScrollPane1.setViewportView(jPanel1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 608, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 354, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
