/*
 * Shows one imported mutation as a collapsible box in which the user can fix a mutation method or
 * method reference that the import did not find in the database. A subclass builds the widgets and
 * exposes them through the abstract getters, then calls initSpecificComponents. That method fills
 * the title and the two combo boxes and ends by calling initSubclassComponents. validateMutations
 * and saveMutations work the same way: the base class handles the method and the reference, then
 * calls the subclass hook. Expanding or collapsing resizes this panel, grows or shrinks the
 * container's parent panel by the same height difference, and repacks the windows.
 */
package velvitro.plant.gui.dialogs.importMutations;

import gipse.core.exceptions.FunctionalException;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.openide.windows.WindowManager;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.entity.line.MutationType;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.PlantLineTopComponent;

public abstract class AbstractMutationPanel extends javax.swing.JPanel {

    protected IMutationPanelsContainer mutationPanelsContainer = null;
    protected Mutation mutation;
    protected final OrganismType organismType;
    protected boolean activeModification = false;
    protected boolean activeDeletion = false;
    /**
     * Heights and widths used by expand, collapse and isCollapsed. A collapsed panel is 49 high so
     * only its title bar shows, and initSpecificComponents resets the expanded height to 320.
     */
    protected int heightCollapsed = 49;
    protected int heightExpanded = 539;
    protected int widthCollapsed = 700;
    protected int widthExpanded = 700;
    protected boolean isEditMode = false;
    protected boolean isMergeMode = false;
    private String fileSeparator = File.separator;
    private File userTempDir = null;
    private Map<Integer, PlantLineTopComponent> openedLinesComponents;
    /**
     * Imported objects that are missing from the database. Whether the mutation's method or
     * reference is in this set decides whether its combo box can be edited. The constructor
     * replaces this empty set with the caller's set, keeping the caller's reference.
     */
    private Set<Object> uncorrectEntities = new HashSet<>();
    /**
     * Looked up once per panel from the bean factory under the name coreService.
     */
    private final ICoreService coreService =
            (ICoreService) BeanFactory.getSingleton().getBean("coreService");

    /**
     * Builds only a placeholder layout. The subclass constructor must create its widgets and then
     * call initSpecificComponents, because that method reaches the widgets only through the
     * abstract getters.
     */
    public AbstractMutationPanel(
            IMutationPanelsContainer mutationPanelsContainer,
            Mutation mutation, OrganismType organismType,
            Set<Object> uncorrectEntities) {
        this.mutationPanelsContainer = mutationPanelsContainer;
        this.uncorrectEntities = uncorrectEntities;
        this.mutation = mutation;
        this.organismType = organismType;
        activeModification = false;
        activeDeletion = false;
        isEditMode = false;
        initComponents();
    }

    /**
     * Fills the title and both combo boxes from the mutation. Each combo box is either locked to
     * the mutation's own value or, when that value is in uncorrectEntities, opened with the
     * matching database entries.
     */
    protected void initSpecificComponents() throws FunctionalException, IOException {
        heightCollapsed = 49;
        heightExpanded = 320;
        widthCollapsed = 700;
        widthExpanded = 700;
        userTempDir = coreService.getApplicationTempDir();
        // With nothing to correct, the box has nothing to expand, so the expand button is hidden.
        if (uncorrectEntities.isEmpty()) {
            getMutationBoxTitleJLabel().setText(getBoxTitle(mutation) + " (Import validated)");
            getExpandCollapseJButton().setVisible(false);
        } else {
            getMutationBoxTitleJLabel()
                    .setText(getBoxTitle(mutation) + " (Please correct for import)");
            getExpandCollapseJButton().setVisible(true);

        }
        DefaultComboBoxModel mutationMethodComboBoxModel = new DefaultComboBoxModel();
        DefaultComboBoxModel mutationMethodRefComboBoxModel = new DefaultComboBoxModel();
        MutationType mutationType;
        // Transgenesis mutations load transgenesis methods; every other mutation is treated as
        // chemical or physical mutagenesis.
        if (mutation instanceof Transgenesis) {
            mutationType = MutationType.TRANSGENESIS;
        } else {
            mutationType = MutationType.CHEMICALPHYSICALMUTAGENESIS;
        }
        if (uncorrectEntities.contains(mutation.getMutationMethod())) {
            // The leading null leaves the combo box with no selection, so validateMutations
            // reports it until the user picks a database entry.
            mutationMethodComboBoxModel.addElement(null);
            for (MutationMethod mutaMeth : coreService.getMutationMethodsByOrganismTypeAndMutationType(
                    OrganismType.PLANT, mutationType)) {
                mutationMethodComboBoxModel.addElement(mutaMeth);
            }
            // Names the unknown imported value in italics inside an HTML label.
            getUncorrectMutationMethodJLabel().setText("<html><i>"
                    + mutation.getMutationMethod().getName() + "</i> does not exist in your database.</html>");
            getMutationMethodJComboBox().setEnabled(true);
        } else {
            // A single non-null element becomes the selection, so saveMutations writes the
            // existing value back unchanged.
            mutationMethodComboBoxModel.addElement(mutation.getMutationMethod());
            getUncorrectMutationMethodJLabel().setText("");
            getMutationMethodJComboBox().setEnabled(false);

        }
        getMutationMethodJComboBox().setModel(mutationMethodComboBoxModel);

        // Same scheme as for the method, applied to the method reference.
        if (uncorrectEntities.contains(mutation.getMutationMethodReference())) {
            mutationMethodRefComboBoxModel.addElement(null);
            for (MutationMethodReference mutaMethRef : coreService.getMutationMethodReferencesByOrganismTypeAndMutationType(
                    OrganismType.PLANT, mutationType)) {
                mutationMethodRefComboBoxModel.addElement(mutaMethRef);

            }
            getUncorrectMutationMethodReferanceJLabel()
                    .setText("<html><i>" + mutation.getMutationMethodReference().
                            getReference()
                            + "</i> does not exist in your database.</html>");
            getMutationMethodRefJComboBox().setEnabled(true);
        } else {
            mutationMethodRefComboBoxModel.addElement(
                    mutation.getMutationMethodReference());
            getMutationMethodRefJComboBox().setEnabled(false);
            getUncorrectMutationMethodReferanceJLabel().setText("");
        }
        getMutationMethodRefJComboBox().setModel(mutationMethodRefComboBoxModel);
        // Called last, so the subclass finds the shared widgets already filled.
        initSubclassComponents();
    }

    protected abstract void initSubclassComponents() throws FunctionalException;

    /**
     * Collects every problem into one message and throws a single FunctionalException only if that
     * message is non-empty. A null selection counts only when its combo box is enabled, because a
     * disabled box holds the mutation's own value. For example, a mutation with both values
     * unresolved and nothing picked yields two lines ending in <br/>, and any subclass message is
     * appended after them.
     */
    public void validateMutations() throws FunctionalException {
        StringBuilder report = new StringBuilder();
        if (getMutationMethodJComboBox().getSelectedItem() == null && getMutationMethodJComboBox().isEnabled()) {
            report.append("Select a mutation method for the mutation ").append(mutation.
                    getDesignation()).append("<br/>");
        }
        if (getMutationMethodRefJComboBox().getSelectedItem() == null && getMutationMethodRefJComboBox().isEnabled()) {
            report.append("Select a mutation method reference for the mutation ").
                    append(mutation.getDesignation()).append("<br/>");
        }
        try {
            validateSubclassFields();
        } catch (FunctionalException ex) {
            report.append(ex.getMessage());
        }
        if (!report.toString().isEmpty()) {
            throw new FunctionalException(report.toString());
        }
    }

    protected abstract void validateSubclassFields() throws FunctionalException;

    /**
     * Copies both selections into the mutation, including a null selection, then lets the subclass
     * store its own fields.
     */
    public void saveMutations() {
        mutation.setMutationMethod((MutationMethod) getMutationMethodJComboBox()
                .getSelectedItem());
        mutation.setMutationMethodReference((MutationMethodReference) getMutationMethodRefJComboBox().
                getSelectedItem());
        saveSubclassFields();

    }

    protected abstract void saveSubclassFields();

    protected abstract void enableSpecificJComponents();

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Grows the parent panel by the height difference. With the defaults set in
     * initSpecificComponents, 320 minus 49 adds 271 pixels.
     */
    public void expand() {

        this.setSize(widthExpanded, heightExpanded);
        this.setPreferredSize(new Dimension(widthExpanded, heightExpanded));
        if (mutationPanelsContainer != null) {
            mutationPanelsContainer.getPanelParent().setPreferredSize(
                    new Dimension(mutationPanelsContainer.getPanelParent().
                            getWidth(), mutationPanelsContainer.getPanelParent().
                            getHeight() + (heightExpanded - heightCollapsed)));
        }

        // Packing lays the window out again with the new preferred sizes. For the panel's own
        // window, the size is read first and restored after pack, so the contents are laid out
        // again while the window keeps its dimensions.
        WindowManager.getDefault().getMainWindow().pack();
        if (SwingUtilities.windowForComponent(this) != null) {
            Dimension size = SwingUtilities.windowForComponent(this).getSize();
            SwingUtilities.windowForComponent(this).pack();
            SwingUtilities.windowForComponent(this).setSize(size);
        }
    }

    /**
     * Mirror of expand: shrinks the parent panel's preferred height by the same difference, 271
     * pixels with the defaults.
     */
    public void collapse() {
        this.setSize(widthCollapsed, heightCollapsed);
        this.setPreferredSize(new Dimension(widthCollapsed, heightCollapsed));
        if (mutationPanelsContainer != null) {
            mutationPanelsContainer.getPanelParent().setPreferredSize(
                    new Dimension(mutationPanelsContainer.getPanelParent().
                            getWidth(), mutationPanelsContainer.getPanelParent().
                            getHeight() - (heightExpanded - heightCollapsed)));
        }
        WindowManager.getDefault().getMainWindow().pack();
        if (SwingUtilities.windowForComponent(this) != null) {
            Dimension size = SwingUtilities.windowForComponent(this).getSize();
            SwingUtilities.windowForComponent(this).pack();
            SwingUtilities.windowForComponent(this).setSize(size);
        }
    }

    /**
     * Sets an arbitrary size and repacks the windows the same way, without touching the parent
     * panel.
     */
    public void updateSize(int width, int height) {
        this.setSize(width, height);
        this.setPreferredSize(new Dimension(width, height));
        WindowManager.getDefault().getMainWindow().pack();
        if (SwingUtilities.windowForComponent(this) != null) {
            Dimension size = SwingUtilities.windowForComponent(this).getSize();
            SwingUtilities.windowForComponent(this).pack();
            SwingUtilities.windowForComponent(this).setSize(size);
        }

    }

    /**
     * Toggles based on the panel's current height; see isCollapsed.
     */
    public void manageCollapse() {
        if (isCollapsed()) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * The icon is chosen from the state before the toggle: a collapsed panel is about to expand,
     * so it shows the collapse icon. After toggling, the container's parent panel is sized to this
     * panel's new preferred size.
     */
    public void expandCollapseJButtonActionPerformed() {
        if (isCollapsed()) {
            getExpandCollapseJButton().setIcon(new javax.swing.ImageIcon(
                    getClass().getResource(
                            "/velvitro/plant/gui/editor/resources/icon_collapse_16.png")));
            getExpandCollapseJButton().setToolTipText("Collapse");
        } else {
            getExpandCollapseJButton().setIcon(new javax.swing.ImageIcon(
                    getClass().getResource(
                            "/velvitro/plant/gui/editor/resources/icon_expand_16.png")));
            getExpandCollapseJButton().setToolTipText("Expand");
        }
        manageCollapse();
        mutationPanelsContainer.getPanelParent().setSize(this.getPreferredSize());
    }

    /**
     * Collapsed means the current laid-out height equals heightCollapsed exactly. Any other
     * height, including one set by updateSize, counts as expanded.
     */
    public boolean isCollapsed() {
        return this.getHeight() == heightCollapsed;
    }

    public int getHeightCollapsed() {
        return heightCollapsed;
    }

    public void setHeightCollapsed(int heightCollapsed) {
        this.heightCollapsed = heightCollapsed;
    }

    public int getHeightExpanded() {
        return heightExpanded;
    }

    public void setHeightExpanded(int heightExpanded) {
        this.heightExpanded = heightExpanded;
    }

    public int getWidthCollapsed() {
        return widthCollapsed;
    }

    public void setWidthCollapsed(int widthCollapsed) {
        this.widthCollapsed = widthCollapsed;
    }

    public int getWidthExpanded() {
        return widthExpanded;
    }

    public void setWidthExpanded(int widthExpanded) {
        this.widthExpanded = widthExpanded;
    }

    protected abstract List<MutationMethod> getMutationMethodsByOrganismTypeAndMutationType() throws FunctionalException;

    protected abstract List<MutationMethodReference> getMutationMethodReferencesByOrganismTypeAndMutationType() throws FunctionalException;

    /**
     * Subclasses may override this to change the title text; initSpecificComponents appends the
     * import status suffix.
     */
    protected String getBoxTitle(Mutation mutation) {
        return mutation.getDesignation();
    }

    /**
     * Placeholder 400 by 300 layout, replaced when a subclass builds its own layout on this panel.
     */
    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE));
    }

    /**
     * Each subclass returns its own widgets here; the base class fills and reads them only through
     * these getters.
     */
    public abstract JLabel getMutationBoxTitleJLabel();

    public abstract javax.swing.JComboBox getMutationMethodJComboBox();

    public abstract javax.swing.JLabel getMutationMethodJLabel();

    public abstract javax.swing.JLabel getMutationMethodRefJLabel();

    public abstract javax.swing.JComboBox getMutationMethodRefJComboBox();

    public abstract javax.swing.JButton getExpandCollapseJButton();

    public abstract javax.swing.JLabel getUncorrectMutationMethodJLabel();

    public abstract javax.swing.JLabel getUncorrectMutationMethodReferanceJLabel();

    /**
     * Lets the owner attach a warning tooltip to the panel; where it appears is up to the
     * subclass.
     */
    public abstract void setToolTipWarning(String tooltip);

}
