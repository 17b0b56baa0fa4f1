/*
 * Shows a chemical or physical mutagenesis mutation as an import box: a 49-pixel title toolbar
 * with an expand button, above a scroll pane holding the method and reference combo boxes. The
 * constructor builds these widgets and then lets the base class fill them, so the getters here are
 * the link between the two classes. The subclass hooks are empty, so validation and saving cover
 * only the method and the reference. The button delegates to the base class handler. The two list
 * methods ask the core service for entries of this panel's organism type and the chemical or
 * physical mutagenesis type.
 */
package velvitro.plant.gui.dialogs.importMutations;

import gipse.core.exceptions.FunctionalException;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.entity.line.MutationType;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class ChemicalPhysicalMutagenesisPanel extends AbstractMutationPanel {

    private JButton expandCollapseJButton;
    private Box.Filler filler1;
    private Box.Filler filler2;
    private Box.Filler filler3;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JLabel mutationBoxTitleJLabel;
    private JComboBox<String> mutationMethodJComboBox;
    private JLabel mutationMethodJLabel;
    private JComboBox<String> mutationMethodRefJComboBox;
    private JLabel mutationMethodRefJLabel;
    private JLabel uncorrectMutationMethodJLabel;
    private JLabel uncorrectMutationMethodReferanceJLabel;

    /**
     * initComponents must run before initSpecificComponents, which reaches these widgets through
     * the getters; in the other order the getters would still return null. The layout built here
     * replaces the placeholder set up by the base constructor.
     */
    public ChemicalPhysicalMutagenesisPanel(IMutationPanelsContainer mutationPanelsContainer,
            Mutation mutation, OrganismType organismType, Set<Object> uncorrectEntities)
            throws FunctionalException, IOException {
        super(mutationPanelsContainer, mutation, organismType, uncorrectEntities);
        initComponents();
        initSpecificComponents();
    }

    /**
     * This panel has no widgets beyond the shared ones, so there is nothing more to fill.
     */
    @Override
    protected void initSubclassComponents() throws FunctionalException {

    }

    /**
     * No extra fields, so validateMutations checks only the two combo boxes.
     */
    @Override
    protected void validateSubclassFields() throws FunctionalException {
    }

    /**
     * Only the method and the reference are written back, and the base class does that.
     */
    @Override
    protected void saveSubclassFields() {
    }

    /**
     * Builds the title toolbar (left gap, title, stretching filler, expand button, right gap) and
     * the form inside the scroll pane, then stacks the two vertically.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        // Fixed 10-pixel gap before the title.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        mutationBoxTitleJLabel = new javax.swing.JLabel();
        // A zero minimum and 32767 maximum width let this filler take the spare width, pushing the
        // button to the right end.
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        expandCollapseJButton = new javax.swing.JButton();
        // Fixed 5-pixel gap after the button.
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(5, 0), new java.awt.Dimension(5, 0), new java.awt.Dimension(5, 32767));
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        mutationMethodJLabel = new javax.swing.JLabel();
        mutationMethodRefJLabel = new javax.swing.JLabel();
        uncorrectMutationMethodJLabel = new javax.swing.JLabel();
        uncorrectMutationMethodReferanceJLabel = new javax.swing.JLabel();
        mutationMethodJComboBox = new javax.swing.JComboBox<String>();
        mutationMethodRefJComboBox = new javax.swing.JComboBox<String>();

        setBackground(new java.awt.Color(255, 255, 255));
        // A preferred height of 51 leaves room for the 49-pixel toolbar and little of the form
        // below it.
        setPreferredSize(new java.awt.Dimension(510, 51));

        jToolBar1.setBackground(new java.awt.Color(102, 204, 255));
        jToolBar1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        // The 49-pixel height matches heightCollapsed in the base class, so a collapsed panel
        // shows exactly this toolbar.
        jToolBar1.setMinimumSize(new java.awt.Dimension(0, 49));
        jToolBar1.setPreferredSize(new java.awt.Dimension(0, 49));
        jToolBar1.add(filler1);

        mutationBoxTitleJLabel.setFont(new java.awt.Font("Lucida Sans", 1, 14));
        org.openide.awt.Mnemonics.setLocalizedText(mutationBoxTitleJLabel, org.openide.util.NbBundle.getMessage(ChemicalPhysicalMutagenesisPanel.class, "ChemicalPhysicalMutagenesisPanel.mutationBoxTitleJLabel.text"));
        jToolBar1.add(mutationBoxTitleJLabel);
        jToolBar1.add(filler3);

        // Starts with the expand icon; the base class swaps the icon and tooltip on each click.
        expandCollapseJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_expand_16.png")));
        org.openide.awt.Mnemonics.setLocalizedText(expandCollapseJButton, org.openide.util.NbBundle.getMessage(ChemicalPhysicalMutagenesisPanel.class, "ChemicalPhysicalMutagenesisPanel.expandCollapseJButton.text"));
        expandCollapseJButton.setToolTipText(org.openide.util.NbBundle.getMessage(ChemicalPhysicalMutagenesisPanel.class, "ChemicalPhysicalMutagenesisPanel.expandCollapseJButton.toolTipText"));
        expandCollapseJButton.setFocusable(false);
        expandCollapseJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        expandCollapseJButton.setMaximumSize(new java.awt.Dimension(36, 28));
        expandCollapseJButton.setMinimumSize(new java.awt.Dimension(36, 28));
        expandCollapseJButton.setPreferredSize(new java.awt.Dimension(36, 28));
        expandCollapseJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Forwards clicks to the base class handler, which toggles the size.
        expandCollapseJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expandCollapseJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(expandCollapseJButton);

        jToolBar1.add(filler2);

        // A zero minimum lets the form area shrink away entirely when the panel collapses.
        jScrollPane1.setMinimumSize(new java.awt.Dimension(0, 0));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(0, 200));

        org.openide.awt.Mnemonics.setLocalizedText(mutationMethodJLabel, org.openide.util.NbBundle.getMessage(ChemicalPhysicalMutagenesisPanel.class, "ChemicalPhysicalMutagenesisPanel.mutationMethodJLabel.text"));

        org.openide.awt.Mnemonics.setLocalizedText(mutationMethodRefJLabel, org.openide.util.NbBundle.getMessage(ChemicalPhysicalMutagenesisPanel.class, "ChemicalPhysicalMutagenesisPanel.mutationMethodRefJLabel.text"));

        org.openide.awt.Mnemonics.setLocalizedText(uncorrectMutationMethodJLabel, org.openide.util.NbBundle.getMessage(ChemicalPhysicalMutagenesisPanel.class, "ChemicalPhysicalMutagenesisPanel.uncorrectMutationMethodJLabel.text"));

        org.openide.awt.Mnemonics.setLocalizedText(uncorrectMutationMethodReferanceJLabel, org.openide.util.NbBundle.getMessage(ChemicalPhysicalMutagenesisPanel.class, "ChemicalPhysicalMutagenesisPanel.uncorrectMutationMethodReferanceJLabel.text"));

        // Placeholder entries; initSpecificComponents installs the real model.
        mutationMethodJComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Disabled until initSpecificComponents finds the value in the set to correct.
        mutationMethodJComboBox.setEnabled(false);

        mutationMethodRefJComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        mutationMethodRefJComboBox.setEnabled(false);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The labels share a left column. After an 18-pixel gap, the warning labels and combo
        // boxes share a second column with a preferred width of 348 that can stretch.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(mutationMethodRefJLabel)
                    .addComponent(mutationMethodJLabel))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(uncorrectMutationMethodJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(mutationMethodRefJComboBox, 0, 348, Short.MAX_VALUE)
                        .addComponent(uncorrectMutationMethodReferanceJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(mutationMethodJComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows from the top: method label with its warning on a shared baseline, method combo box,
        // an 18-pixel gap, reference label with its warning, reference combo box.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(mutationMethodJLabel)
                    .addComponent(uncorrectMutationMethodJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mutationMethodJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(mutationMethodRefJLabel)
                    .addComponent(uncorrectMutationMethodReferanceJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mutationMethodRefJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jScrollPane1.setViewportView(jPanel1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE)
        );
        // The toolbar is fixed at 49 pixels; the scroll pane gets whatever height remains, down to
        // zero.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE))
        );
    }

    /**
     * No subclass widgets to enable.
     */
    @Override
    protected void enableSpecificJComponents() {

    }

    /**
     * Adapter from the Swing event to the base class handler, which takes no event.
     */
    private void expandCollapseJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        expandCollapseJButtonActionPerformed();
    }
    /**
     * This class's own lookup of the coreService bean, used by the two list methods below.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory
            .getSingleton()
            .getBean("coreService");

    @Override
    public JLabel getMutationBoxTitleJLabel() {
        return mutationBoxTitleJLabel;
    }

    @Override
    public JComboBox getMutationMethodJComboBox() {
        return mutationMethodJComboBox;
    }

    @Override
    public JLabel getMutationMethodJLabel() {
        return mutationMethodJLabel;
    }

    @Override
    public JLabel getMutationMethodRefJLabel() {
        return mutationMethodRefJLabel;
    }

    @Override
    public JButton getExpandCollapseJButton() {
        return expandCollapseJButton;
    }

    @Override
    public JComboBox getMutationMethodRefJComboBox() {
        return mutationMethodRefJComboBox;
    }

    /**
     * Lists mutation methods for this panel's organism type and chemical or physical mutagenesis.
     */
    @Override
    protected List<MutationMethod> getMutationMethodsByOrganismTypeAndMutationType()
            throws FunctionalException {
        return coreService
                .getMutationMethodsByOrganismTypeAndMutationType(organismType,
                MutationType.CHEMICALPHYSICALMUTAGENESIS);
    }

    /**
     * Same query for method references.
     */
    @Override
    protected List<MutationMethodReference> getMutationMethodReferencesByOrganismTypeAndMutationType()
            throws FunctionalException {
        return coreService
                .getMutationMethodReferencesByOrganismTypeAndMutationType(organismType,
                MutationType.CHEMICALPHYSICALMUTAGENESIS);
    }

    /**
     * The tooltip goes on the whole title toolbar, so it shows wherever the pointer rests on the
     * title bar.
     */
    @Override
    public void setToolTipWarning(String tooltip) {
        jToolBar1.setToolTipText(tooltip);
    }

    /**
     * Warning label beside the method row; the base class writes its text.
     */
    @Override
    public JLabel getUncorrectMutationMethodJLabel() {
        return this.uncorrectMutationMethodJLabel;
    }

    @Override
    public JLabel getUncorrectMutationMethodReferanceJLabel() {
        return this.uncorrectMutationMethodReferanceJLabel;
    }
}
