/*
 * Shows one plant line in three tabs (a general information form, the genetic feature panels, the
 * family tree) above two linked tables of plants and seed batches, with all data read and written
 * through the core and plant services. The constructor builds the Swing layout, links the tables
 * and fills each area from the plantLine field. Later actions reload that line, or just the
 * affected rows, from the database and rebuild only the area they touched. Saving and feature
 * creation are started through the progress dialog helper, then queued on the UI with
 * invokeWhenUIReady. Every failure ends in the exception manager's dialog, and adding or removing
 * a genetic feature also refreshes the open editors of progeny lines and the search window.
 */
package velvitro.plant.gui.editor;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.i18n.IMessage;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.entity.line.ChemicalPhysicalMutagenesis;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Specie;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.gui.PerspectivesManager;
import velvitro.core.gui.utils.FileNameFilter;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.actions.DeletePlantLineWizardAction;
import velvitro.plant.gui.editor.familytree.FamilyTreeJPanel;
import velvitro.plant.gui.editor.mutations.AbstractMutationPanel;
import velvitro.plant.gui.editor.mutations.ChemicalPhysicalMutagenesisPanel;
import velvitro.plant.gui.editor.mutations.IMutationPanelsContainer;
import velvitro.plant.gui.editor.mutations.TransgenesisPanel;
import velvitro.plant.gui.editor.printbarcode.PrintBarCodeWizardAction;
import velvitro.plant.gui.editor.tables.plants.GenotypingRenderer;
import velvitro.plant.gui.editor.tables.plants.NbOfInsertionsRenderer;
import velvitro.plant.gui.editor.tables.plants.PlantIdentifierRenderer;
import velvitro.plant.gui.editor.tables.plants.PlantsJTable;
import velvitro.plant.gui.editor.tables.plants.SeedBatchesRenderer;
import velvitro.plant.gui.editor.tables.seedbatches.GerminationRenderer;
import velvitro.plant.gui.editor.tables.seedbatches.HarvestRenderer;
import velvitro.plant.gui.editor.tables.seedbatches.ParentPlantIdentifierRenderer;
import velvitro.plant.gui.editor.tables.seedbatches.SeedBatchAlarmsRenderer;
import velvitro.plant.gui.editor.tables.seedbatches.SeedBatchIdentifierRenderer;
import velvitro.plant.gui.editor.tables.seedbatches.SeedBatchesJTable;
import velvitro.plant.gui.editor.tables.seedbatches.SegregationProfilingRenderer;
import velvitro.plant.gui.editor.tables.seedbatches.StorageDateRenderer;
import velvitro.plant.gui.output.SearchPlantLinesTopComponent;
import velvitro.plant.gui.wizards.plant.actions.CreatePlantWizardAction;
import velvitro.plant.gui.wizards.plantline.GeneralJPanel;
import velvitro.plant.gui.wizards.seedbatch.actions.CreateSeedBatchWizardAction;
import velvitro.plant.i18n.MessagesFactory;
import velvitro.plant.service.IPlantService;

/**
 * Editor of one plant line: its general information, its genetic features (the ones of its parent
 * lines are shown read-only), its family tree, its plants and its seed batches. Every change is
 * saved at once through the services. The editors are created and kept by
 * SearchPlantLinesTopComponent.openLine, one per line id; this window is never persisted.
 */
@TopComponent.Description(
        preferredID = "PlantLineTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class PlantLineTopComponent extends TopComponent implements IMutationPanelsContainer {

    /**
     * Field initializers run before the constructor body, so this service is already looked up
     * when the constructor reads the species alarm settings. Each bean is fetched by name from the
     * shared factory and cast, so a bean of another type under that name makes construction fail
     * with a ClassCastException.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    /**
     * Used to save the general information, to add and remove genetic features, and to read the
     * plants and seed batches of the line by id.
     */
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    /**
     * Every catch block in this editor reports through this manager, including the nested one that
     * runs when reloading the line after a failed save also fails.
     */
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    /**
     * Converts in both directions between files and byte arrays: stored source, article and MTA
     * bytes go to temp files for the form, and the chosen files go back to bytes at save time.
     */
    private final IFileManager fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
    /**
     * Supplies the texts of the FunctionalExceptions thrown by the general information checks:
     * duplicate name, missing person and missing species.
     */
    private IMessage plantMessageApp = MessagesFactory.getSingleton().getMessage();
    /**
     * Joins the application temp dir, a timestamp folder and a file name whenever a stored or new
     * file is written to disk.
     */
    private String fileSeparator = File.separator;
    /**
     * The line as last read from the database. It is replaced by a fresh copy after the general
     * information has been saved (or could not be saved) and before a genetic feature is added.
     */
    private PlantLine plantLine;
    /**
     * False when the line may only be looked at: no saving, no creation, no deletion.
     */
    private final boolean activeModification;
    /**
     * Alarm settings of the species of the line, needed by the seed batches table.
     */
    private SeedBatchAlarms seedBatchAlarms;
    /**
     * Replaced by a new panel on every rebuild of the general information.
     * validateAndSaveGeneralInformation reads all of its fields from whichever instance is
     * current, so nothing typed into an earlier instance survives a rebuild.
     */
    private GeneralJPanel generalPanel;
    /**
     * Rebuilt after every successful save, because the family tree is drawn from the line object
     * that the save replaces.
     */
    private FamilyTreeJPanel familyTreePanel;
    /**
     * The genetic feature panels currently shown, keyed by mutation id. Rebuilt from the database
     * by refreshSpecificComponentsForMutations.
     */
    private Map<Integer, AbstractMutationPanel> mutationPanels = new HashMap<>();
    /**
     * Id of the genetic feature just added. After the rebuild its panel is opened in edit mode, then
     * the id is cleared.
     */
    private Integer lastMutationCreatedId = null;

    /**
     * @param plantLine          the line, read with its parents (coreService.getLineByIdWithParents)
     * @param activeModification true to allow the modifications
     */
    public PlantLineTopComponent(PlantLine plantLine, boolean activeModification) throws FunctionalException, IOException {
        this.plantLine = plantLine;
        // Must be set before initComponents, which passes it to the action editors and renderers
        // of both tables; the final field cannot change later, so the rights chosen here last for
        // the whole life of the editor.
        this.activeModification = activeModification;
        // The seed batches table is built by initComponents with the alarm settings of the
        // species, which derived lines take from their first parents.
        this.seedBatchAlarms = coreService.getSeedBatchAlarmsBySpecie(coreService.getSpecie(plantLine));
        // Must come before initSpecificComponents, which uses the tables and buttons created here;
        // in the other order those fields would still be null.
        initComponents();
        // If filling the editor throws, the exception leaves the constructor before the editor is
        // added to the plant perspective, so a half-built editor is never registered.
        initSpecificComponents();
        // The editors are opened and closed with the plant perspective, like the search window.
        PerspectivesManager.addTopComponentForPlantPerspective(this);
    }

    /**
     * Runs once after the generated layout. It titles the window with the line name, links the two
     * tables both ways, fixes the seed batch column order, sets the buttons from the modification
     * rights, and then fills the general, features-and-tables and family tree areas from
     * plantLine.
     */
    private void initSpecificComponents() throws FunctionalException, IOException {
        // The same name and tooltip are set again after each save, because the user may rename the
        // line.
        setName(plantLine.getName());
        setToolTipText(NbBundle.getMessage(PlantLineTopComponent.class, "HINT_PlantLineTopComponent", plantLine.getName()));

        // The two tables select each other's rows and call back this editor after each wizard.
        plantsJTable.setPlantLineTopComponent(this);
        // Each table gets a reference to the other, so the link runs both ways: plants to seed
        // batches and seed batches to plants.
        plantsJTable.setSeedBatchesJTable(seedBatchesJTable);
        seedBatchesJTable.setPlantLineTopComponent(this);
        seedBatchesJTable.setPlantsJTable(plantsJTable);
        // The comment (model column 7) is shown last: SeedBatchesJTable.refresh expects the
        // harvest renderer on view column 7 and the phenotyping one on view column 13.
        seedBatchesJTable.moveColumn(7, 14);

        // The save button is hidden rather than disabled, while the other buttons stay visible but
        // greyed out. The print labels button is not tied to the rights, so labels can be printed
        // in read-only mode too.
        saveGeneralInformationJButton.setVisible(activeModification);
        deletePlantLineJButton.setEnabled(activeModification);
        addTrangenesisJButton.setEnabled(activeModification);
        addChemicalPhysicalMutagenesisJButton.setEnabled(activeModification);
        createPlantJButton.setEnabled(activeModification);
        createSeedBatchJButton.setEnabled(activeModification);

        // The general form, the features with both tables, and the family tree are each filled
        // from the same plantLine object, so all three must come after that field is set.
        refreshSpecificComponentsForGeneralInformation();
        // The feature panels are built first and the tables second, which puts the line's features
        // on screen before the table rows are loaded.
        refreshSpecificComponentsForFeaturesAndTables();
        refreshSpecificComponentsForFamilyTree();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane1 = new javax.swing.JSplitPane();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        generalInformationJPanel = new javax.swing.JPanel();
        generalInformationJToolBar = new javax.swing.JToolBar();
        saveGeneralInformationJButton = new javax.swing.JButton();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        deletePlantLineJButton = new javax.swing.JButton();
        generalInformationContainerJPanel = new javax.swing.JPanel();
        geneticFeaturesJPanel = new javax.swing.JPanel();
        geneticFeaturesJToolBar = new javax.swing.JToolBar();
        addTrangenesisJButton = new javax.swing.JButton();
        addChemicalPhysicalMutagenesisJButton = new javax.swing.JButton();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        mutationsJScrollPane = new javax.swing.JScrollPane();
        mutationsJPanel = new javax.swing.JPanel();
        familyTreeContainerJPanel = new javax.swing.JPanel();
        jSplitPane2 = new javax.swing.JSplitPane();
        plantsJPanel = new javax.swing.JPanel();
        plantsJToolBar = new javax.swing.JToolBar();
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        plantsJLabel = new javax.swing.JLabel();
        filler4 = new javax.swing.Box.Filler(new java.awt.Dimension(20, 0), new java.awt.Dimension(20, 0), new java.awt.Dimension(20, 32767));
        createPlantJButton = new javax.swing.JButton();
        plantsJScrollPane = new javax.swing.JScrollPane();
        // A PlantsJTable rather than a plain JTable is created here, because the editor later
        // calls its own methods on it: setPlantLineTopComponent, addPlants and the row-selection
        // link to the seed batches table.
        plantsJTable = new PlantsJTable();
        seedBatchesJPanel = new javax.swing.JPanel();
        seedBatchesJToolBar = new javax.swing.JToolBar();
        filler5 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        seedBatchesJLabel = new javax.swing.JLabel();
        filler6 = new javax.swing.Box.Filler(new java.awt.Dimension(20, 0), new java.awt.Dimension(20, 0), new java.awt.Dimension(20, 32767));
        createSeedBatchJButton = new javax.swing.JButton();
        printLabelsJButton = new javax.swing.JButton();
        seedBatchesJScrollPane = new javax.swing.JScrollPane();
        // The constructor of this table takes the print button and the species alarm settings,
        // which is why seedBatchAlarms must be read before initComponents runs.
        seedBatchesJTable = new SeedBatchesJTable(printLabelsJButton, seedBatchAlarms);

        jSplitPane1.setBorder(null);
        // The top tabs get 420 pixels to start. A resize weight of 0.5 then splits any extra
        // height evenly between the tabs and the two tables below, and the divider can also be
        // collapsed with one click.
        jSplitPane1.setDividerLocation(420);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.5);
        jSplitPane1.setOneTouchExpandable(true);

        generalInformationJToolBar.setFloatable(false);
        generalInformationJToolBar.setRollover(true);

        saveGeneralInformationJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_save_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(saveGeneralInformationJButton, org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.saveGeneralInformationJButton.text")); // NOI18N
        saveGeneralInformationJButton.setToolTipText(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.saveGeneralInformationJButton.toolTipText")); // NOI18N
        saveGeneralInformationJButton.setFocusable(false);
        saveGeneralInformationJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        saveGeneralInformationJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Each generated listener only forwards to its matching ...ActionPerformed method, so
        // behaviour is changed there and not in this generated block.
        saveGeneralInformationJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveGeneralInformationJButtonActionPerformed(evt);
            }
        });
        generalInformationJToolBar.add(saveGeneralInformationJButton);
        generalInformationJToolBar.add(filler1);

        deletePlantLineJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_delete_24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(deletePlantLineJButton, org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.deletePlantLineJButton.text")); // NOI18N
        deletePlantLineJButton.setToolTipText(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.deletePlantLineJButton.toolTipText")); // NOI18N
        deletePlantLineJButton.setFocusable(false);
        deletePlantLineJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        deletePlantLineJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deletePlantLineJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deletePlantLineJButtonActionPerformed(evt);
            }
        });
        generalInformationJToolBar.add(deletePlantLineJButton);

        generalInformationContainerJPanel.setLayout(new java.awt.BorderLayout());

        // In each tab the toolbar keeps a fixed height of 30 pixels, and the content panel below
        // it takes the rest of the height, starting from 350 pixels.
        javax.swing.GroupLayout generalInformationJPanelLayout = new javax.swing.GroupLayout(generalInformationJPanel);
        generalInformationJPanel.setLayout(generalInformationJPanelLayout);
        generalInformationJPanelLayout.setHorizontalGroup(
            generalInformationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(generalInformationJToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 1040, Short.MAX_VALUE)
            .addComponent(generalInformationContainerJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 1040, Short.MAX_VALUE)
        );
        generalInformationJPanelLayout.setVerticalGroup(
            generalInformationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(generalInformationJPanelLayout.createSequentialGroup()
                .addComponent(generalInformationJToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(generalInformationContainerJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.generalInformationJPanel.TabConstraints.tabTitle"), generalInformationJPanel); // NOI18N

        geneticFeaturesJToolBar.setFloatable(false);
        geneticFeaturesJToolBar.setRollover(true);

        addTrangenesisJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_new_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(addTrangenesisJButton, org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.addTrangenesisJButton.text")); // NOI18N
        addTrangenesisJButton.setToolTipText(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.addTrangenesisJButton.toolTipText")); // NOI18N
        addTrangenesisJButton.setFocusable(false);
        addTrangenesisJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        addTrangenesisJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addTrangenesisJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addTrangenesisJButtonActionPerformed(evt);
            }
        });
        geneticFeaturesJToolBar.add(addTrangenesisJButton);

        addChemicalPhysicalMutagenesisJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_new_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(addChemicalPhysicalMutagenesisJButton, org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.addChemicalPhysicalMutagenesisJButton.text")); // NOI18N
        addChemicalPhysicalMutagenesisJButton.setToolTipText(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.addChemicalPhysicalMutagenesisJButton.toolTipText")); // NOI18N
        addChemicalPhysicalMutagenesisJButton.setFocusable(false);
        addChemicalPhysicalMutagenesisJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        addChemicalPhysicalMutagenesisJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addChemicalPhysicalMutagenesisJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addChemicalPhysicalMutagenesisJButtonActionPerformed(evt);
            }
        });
        geneticFeaturesJToolBar.add(addChemicalPhysicalMutagenesisJButton);
        geneticFeaturesJToolBar.add(filler2);

        mutationsJScrollPane.setBackground(new java.awt.Color(238, 238, 238));
        // Horizontal scrolling is off and the width is fixed, so the feature panels (510 pixels
        // wide) are laid out one under the other; their height is set by
        // refreshSpecificComponentsForMutations.
        mutationsJScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // This preferred size only holds until the first feature refresh, which replaces the
        // height with the sum of the panel heights and keeps the current width.
        mutationsJPanel.setPreferredSize(new java.awt.Dimension(600, 350));
        mutationsJScrollPane.setViewportView(mutationsJPanel);

        javax.swing.GroupLayout geneticFeaturesJPanelLayout = new javax.swing.GroupLayout(geneticFeaturesJPanel);
        geneticFeaturesJPanel.setLayout(geneticFeaturesJPanelLayout);
        // The features scroll pane is held at 608 pixels wide against the left edge, and the
        // trailing gap soaks up any extra window width. This keeps the feature panels in a single
        // column.
        geneticFeaturesJPanelLayout.setHorizontalGroup(
            geneticFeaturesJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(geneticFeaturesJToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 1040, Short.MAX_VALUE)
            .addGroup(geneticFeaturesJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mutationsJScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 608, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        geneticFeaturesJPanelLayout.setVerticalGroup(
            geneticFeaturesJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(geneticFeaturesJPanelLayout.createSequentialGroup()
                .addComponent(geneticFeaturesJToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mutationsJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.geneticFeaturesJPanel.TabConstraints.tabTitle"), geneticFeaturesJPanel); // NOI18N

        // A BorderLayout lets the one family tree panel added later fill the whole tab. The
        // general information container uses the same layout for the same reason.
        familyTreeContainerJPanel.setLayout(new java.awt.BorderLayout());
        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.familyTreeContainerJPanel.TabConstraints.tabTitle"), familyTreeContainerJPanel); // NOI18N

        jSplitPane1.setTopComponent(jTabbedPane1);

        jSplitPane2.setBorder(null);
        // Without a resize weight, JSplitPane gives all extra height to its bottom part. The
        // plants table keeps its 200 pixels and the seed batches table grows.
        jSplitPane2.setDividerLocation(200);
        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane2.setOneTouchExpandable(true);

        plantsJToolBar.setFloatable(false);
        plantsJToolBar.setRollover(true);
        plantsJToolBar.add(filler3);

        plantsJLabel.setFont(plantsJLabel.getFont().deriveFont(plantsJLabel.getFont().getStyle() | java.awt.Font.BOLD));
        org.openide.awt.Mnemonics.setLocalizedText(plantsJLabel, org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.plantsJLabel.text")); // NOI18N
        plantsJToolBar.add(plantsJLabel);
        plantsJToolBar.add(filler4);

        createPlantJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_new_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(createPlantJButton, org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.createPlantJButton.text")); // NOI18N
        createPlantJButton.setToolTipText(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.createPlantJButton.toolTipText")); // NOI18N
        createPlantJButton.setFocusable(false);
        createPlantJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        createPlantJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        createPlantJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createPlantJButtonActionPerformed(evt);
            }
        });
        plantsJToolBar.add(createPlantJButton);

        // The plants model starts with no rows and eight columns. The column indexes used below
        // are model indexes; nothing in the plants table is moved, so view and model indexes
        // match.
        plantsJTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Actions", "Identifier", "Generation", "Phenotype", "Genotyping", "Insertions", "Seed batches", "Comment"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Object.class, java.lang.String.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.String.class
            };
            // Only column 0 is editable, so only the actions toolbar can receive clicks through
            // its cell editor. All other cells are display only and cannot be typed into.
            boolean[] canEdit = new boolean [] {
                true, false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        plantsJTable.setRowHeight(34);
        // The selection colour (204,255,255) is also passed to the plants PhenotypingRenderer
        // below, so a selected row keeps one colour across the phenotype cell.
        plantsJTable.setSelectionBackground(new java.awt.Color(204, 255, 255));
        plantsJTable.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Column drag is turned off because the code reads cells by view column index. If a user
        // could move columns, the print action and the renderers tied to fixed positions would
        // read the wrong cells.
        plantsJTable.getTableHeader().setReorderingAllowed(false);
        plantsJScrollPane.setViewportView(plantsJTable);
        if (plantsJTable.getColumnModel().getColumnCount() > 0) {
            // The actions column holds a toolbar of five buttons, edited so that they get the
            // clicks. The renderers of columns 1 and 3 to 6 are the ones PlantsJTable.refresh
            // expects.
            plantsJTable.getColumnModel().getColumn(0).setMinWidth(190);
            plantsJTable.getColumnModel().getColumn(0).setPreferredWidth(190);
            plantsJTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.plantsJTable.columnModel.title0")); // NOI18N
            // The editor and the renderer get the same flags, so the toolbar drawn in the cell
            // matches the one that takes the click. The third flag is true whatever
            // activeModification is, while the other three follow it.
            plantsJTable.getColumnModel().getColumn(0).setCellEditor(new velvitro.plant.gui.editor.tables.plants.ActionsEditor(activeModification, activeModification, true, activeModification));
            plantsJTable.getColumnModel().getColumn(0).setCellRenderer(new velvitro.plant.gui.editor.tables.plants.ActionsRenderer(activeModification, activeModification, true, activeModification));
            plantsJTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.plantsJTable.columnModel.title1")); // NOI18N
            plantsJTable.getColumnModel().getColumn(1).setCellRenderer(new PlantIdentifierRenderer());
            plantsJTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.plantsJTable.columnModel.title2")); // NOI18N
            plantsJTable.getColumnModel().getColumn(3).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.plantsJTable.columnModel.title3")); // NOI18N
            plantsJTable.getColumnModel().getColumn(3).setCellRenderer(new velvitro.plant.gui.editor.tables.plants.PhenotypingRenderer(new Color(204, 255, 255)));
            plantsJTable.getColumnModel().getColumn(4).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.plantsJTable.columnModel.title4")); // NOI18N
            plantsJTable.getColumnModel().getColumn(4).setCellRenderer(new GenotypingRenderer());
            plantsJTable.getColumnModel().getColumn(5).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.plantsJTable.columnModel.title5")); // NOI18N
            plantsJTable.getColumnModel().getColumn(5).setCellRenderer(new NbOfInsertionsRenderer());
            plantsJTable.getColumnModel().getColumn(6).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.plantsJTable.columnModel.title6")); // NOI18N
            plantsJTable.getColumnModel().getColumn(6).setCellRenderer(new SeedBatchesRenderer());
            plantsJTable.getColumnModel().getColumn(7).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.plantsJTable.columnModel.title7")); // NOI18N
        }

        javax.swing.GroupLayout plantsJPanelLayout = new javax.swing.GroupLayout(plantsJPanel);
        plantsJPanel.setLayout(plantsJPanelLayout);
        plantsJPanelLayout.setHorizontalGroup(
            plantsJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(plantsJToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 1040, Short.MAX_VALUE)
            .addComponent(plantsJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 1040, Short.MAX_VALUE)
        );
        plantsJPanelLayout.setVerticalGroup(
            plantsJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(plantsJPanelLayout.createSequentialGroup()
                .addComponent(plantsJToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(plantsJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE))
        );

        jSplitPane2.setTopComponent(plantsJPanel);

        seedBatchesJToolBar.setFloatable(false);
        seedBatchesJToolBar.setRollover(true);
        seedBatchesJToolBar.add(filler5);

        seedBatchesJLabel.setFont(seedBatchesJLabel.getFont().deriveFont(seedBatchesJLabel.getFont().getStyle() | java.awt.Font.BOLD));
        org.openide.awt.Mnemonics.setLocalizedText(seedBatchesJLabel, org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJLabel.text")); // NOI18N
        seedBatchesJToolBar.add(seedBatchesJLabel);
        seedBatchesJToolBar.add(filler6);

        createSeedBatchJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_new_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(createSeedBatchJButton, org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.createSeedBatchJButton.text")); // NOI18N
        createSeedBatchJButton.setToolTipText(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.createSeedBatchJButton.toolTipText")); // NOI18N
        createSeedBatchJButton.setFocusable(false);
        createSeedBatchJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        createSeedBatchJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        createSeedBatchJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createSeedBatchJButtonActionPerformed(evt);
            }
        });
        seedBatchesJToolBar.add(createSeedBatchJButton);

        printLabelsJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_print_24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(printLabelsJButton, org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.printLabelsJButton.text")); // NOI18N
        printLabelsJButton.setToolTipText(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.printLabelsJButton.toolTipText")); // NOI18N
        // Enabled by SeedBatchesJTable while at least one seed batch is selected.
        printLabelsJButton.setEnabled(false);
        printLabelsJButton.setFocusable(false);
        printLabelsJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        printLabelsJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        printLabelsJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printLabelsJButtonActionPerformed(evt);
            }
        });
        seedBatchesJToolBar.add(printLabelsJButton);

        // The seed batches model has fifteen columns. Column 2 is typed Integer so it holds the
        // numeric id, and column 3 holds the SeedBatch object that the print action reads.
        seedBatchesJTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Actions", "Alarms", "Id", "Identifier", "Generation", "Descent type", "Parent plant", "Comment", "Harvest", "Storage date", "Storage place", "Quantity", "Germination", "Segregation profiling", "Phenotype"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Object.class, java.lang.Integer.class, java.lang.Object.class, java.lang.String.class, java.lang.String.class, java.lang.Object.class, java.lang.String.class, java.lang.Object.class, java.lang.Object.class, java.lang.String.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class
            };
            // As in the plants table, only the actions column is editable, so that the toolbar in
            // each row gets the clicks.
            boolean[] canEdit = new boolean [] {
                true, false, false, false, false, false, false, false, false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        seedBatchesJTable.setRowHeight(34);
        // The selection colour (255,204,204) is also passed to the seed batch PhenotypingRenderer
        // at column 14, so selected rows are drawn in one colour.
        seedBatchesJTable.setSelectionBackground(new java.awt.Color(255, 204, 204));
        seedBatchesJTable.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // User reordering is off, so the only column move is the one made in
        // initSpecificComponents. That move shifts the columns after the comment left by one but
        // leaves the identifier at view column 3.
        seedBatchesJTable.getTableHeader().setReorderingAllowed(false);
        seedBatchesJScrollPane.setViewportView(seedBatchesJTable);
        if (seedBatchesJTable.getColumnModel().getColumnCount() > 0) {
            seedBatchesJTable.getColumnModel().getColumn(0).setMinWidth(160);
            seedBatchesJTable.getColumnModel().getColumn(0).setPreferredWidth(160);
            seedBatchesJTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title0")); // NOI18N
            // In the seed batch toolbar the first flag is always true, and only the second and
            // third follow the modification rights. Editor and renderer get identical flags, so
            // what is drawn matches what is clicked.
            seedBatchesJTable.getColumnModel().getColumn(0).setCellEditor(new velvitro.plant.gui.editor.tables.seedbatches.ActionsEditor(true, activeModification, activeModification));
            seedBatchesJTable.getColumnModel().getColumn(0).setCellRenderer(new velvitro.plant.gui.editor.tables.seedbatches.ActionsRenderer(true, activeModification, activeModification));
            seedBatchesJTable.getColumnModel().getColumn(1).setMinWidth(70);
            seedBatchesJTable.getColumnModel().getColumn(1).setPreferredWidth(70);
            seedBatchesJTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title1")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(1).setCellRenderer(new SeedBatchAlarmsRenderer());
            seedBatchesJTable.getColumnModel().getColumn(2).setPreferredWidth(50);
            seedBatchesJTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title2")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(3).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title3")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(3).setCellRenderer(new SeedBatchIdentifierRenderer());
            seedBatchesJTable.getColumnModel().getColumn(4).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title4")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(5).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title5")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(6).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title6")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(6).setCellRenderer(new ParentPlantIdentifierRenderer());
            seedBatchesJTable.getColumnModel().getColumn(7).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title7")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(8).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title8")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(8).setCellRenderer(new HarvestRenderer());
            seedBatchesJTable.getColumnModel().getColumn(9).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title9")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(9).setCellRenderer(new StorageDateRenderer());
            seedBatchesJTable.getColumnModel().getColumn(10).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title10")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(11).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title11")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(12).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title12")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(12).setCellRenderer(new GerminationRenderer());
            seedBatchesJTable.getColumnModel().getColumn(13).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title13")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(13).setCellRenderer(new SegregationProfilingRenderer());
            seedBatchesJTable.getColumnModel().getColumn(14).setHeaderValue(org.openide.util.NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.seedBatchesJTable.columnModel.title14")); // NOI18N
            seedBatchesJTable.getColumnModel().getColumn(14).setCellRenderer(new velvitro.plant.gui.editor.tables.seedbatches.PhenotypingRenderer(new Color(255, 204, 204)));
        }

        javax.swing.GroupLayout seedBatchesJPanelLayout = new javax.swing.GroupLayout(seedBatchesJPanel);
        seedBatchesJPanel.setLayout(seedBatchesJPanelLayout);
        seedBatchesJPanelLayout.setHorizontalGroup(
            seedBatchesJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(seedBatchesJToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 1040, Short.MAX_VALUE)
            .addComponent(seedBatchesJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 1040, Short.MAX_VALUE)
        );
        seedBatchesJPanelLayout.setVerticalGroup(
            seedBatchesJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(seedBatchesJPanelLayout.createSequentialGroup()
                .addComponent(seedBatchesJToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seedBatchesJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE))
        );

        jSplitPane2.setBottomComponent(seedBatchesJPanel);

        jSplitPane1.setBottomComponent(jSplitPane2);

        // The whole editor prefers 1040 by 820 pixels, and the outer split pane fills it in both
        // directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1040, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 820, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Catching Throwable means runtime errors in validation or saving, not only
     * FunctionalException, end in a dialog and not on the event thread. The button is hidden
     * without modification rights, so this path is only reached when saving is allowed.
     */
    private void saveGeneralInformationJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveGeneralInformationJButtonActionPerformed
        ProgressUtils.showProgressDialogAndRun(new Runnable() {

            @Override
            public void run() {
                WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            validateAndSaveGeneralInformation();
                        } catch (Throwable ex) {
                            exceptionManager.displayDialog(ex);
                            // Whatever was copied into the line before the failure is dropped: the
                            // line is read again, while the form keeps what the user typed.
                            try {
                                // If this reload also fails, plantLine keeps the partly updated
                                // copy, and a second dialog reports the reload error after the
                                // first.
                                plantLine = (PlantLine) coreService.getLineByIdWithParents(plantLine.getId());
                            } catch (Throwable ex2) {
                                exceptionManager.displayDialog(ex2);
                            }
                        }
                    }
                });
            }
        }, "Processing... Please, wait...");
    }//GEN-LAST:event_saveGeneralInformationJButtonActionPerformed

    /**
     * The button is disabled without modification rights, and a disabled Swing button fires no
     * action, so deletion can only start from an editor opened with rights.
     */
    private void deletePlantLineJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deletePlantLineJButtonActionPerformed
        // The action asks for a confirmation, deletes the line and closes this editor.
        DeletePlantLineWizardAction action = new DeletePlantLineWizardAction(plantLine);
        action.setPlantLineTopComponent(this);
        action.actionPerformed(evt);
    }//GEN-LAST:event_deletePlantLineJButtonActionPerformed

    /**
     * Both add buttons share addMutationLater; the boolean picks which default feature is fetched
     * from the core service, true for a transgenesis.
     */
    private void addTrangenesisJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addTrangenesisJButtonActionPerformed
        addMutationLater(true);
    }//GEN-LAST:event_addTrangenesisJButtonActionPerformed

    private void addChemicalPhysicalMutagenesisJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addChemicalPhysicalMutagenesisJButtonActionPerformed
        addMutationLater(false);
    }//GEN-LAST:event_addChemicalPhysicalMutagenesisJButtonActionPerformed

    /**
     * Failures while building or running the wizard are shown in a dialog instead of going up to
     * the Swing event dispatcher.
     */
    private void createPlantJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_createPlantJButtonActionPerformed
        try {
            // The wizard calls back refreshSpecificComponentsForPlantsTable through the table.
            CreatePlantWizardAction action = new CreatePlantWizardAction(plantLine);
            action.setPlantsJTable(plantsJTable);
            action.actionPerformed(evt);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }//GEN-LAST:event_createPlantJButtonActionPerformed

    /**
     * Like plant creation, the wizard is given the table to refresh and the line the batch belongs
     * to, and its errors are shown in a dialog.
     */
    private void createSeedBatchJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_createSeedBatchJButtonActionPerformed
        try {
            // No plant is preset: the parent plant is chosen in the wizard.
            CreateSeedBatchWizardAction action = new CreateSeedBatchWizardAction(plantLine);
            action.setSeedBatchesJTable(seedBatchesJTable);
            action.actionPerformed(evt);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }//GEN-LAST:event_createSeedBatchJButtonActionPerformed

    /**
     * getSelectedRows gives view rows in ascending order, and getValueAt takes view coordinates,
     * so the list holds the highlighted batches in display order. With no row selected the list is
     * empty, but the button is only enabled while a row is selected.
     */
    private void printLabelsJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printLabelsJButtonActionPerformed
        try {
            // View column 3 holds the seed batch itself (only the comment column was moved).
            List<SeedBatch> selectedSeedBatches = new ArrayList<>();
            for (int selectedRow : seedBatchesJTable.getSelectedRows()) {
                selectedSeedBatches.add((SeedBatch) seedBatchesJTable.getValueAt(selectedRow, 3));
            }
            PrintBarCodeWizardAction action = new PrintBarCodeWizardAction(selectedSeedBatches);
            action.actionPerformed(evt);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }//GEN-LAST:event_printLabelsJButtonActionPerformed

    /**
     * Adds a new transgenesis, or a new chemical/physical mutagenesis, behind the progress dialog.
     */
    private void addMutationLater(final boolean transgenesis) {
        // Same two-step start as saving: the progress helper runs a task that queues the real work
        // on the UI through invokeWhenUIReady, and errors from fetching the defaults or from
        // addMutation are shown in a dialog.
        ProgressUtils.showProgressDialogAndRun(new Runnable() {

            @Override
            public void run() {
                WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Both core calls return a new, unsaved feature holding the default
                            // values and constraints of its type, which addMutation then stores
                            // for this line.
                            addMutation(transgenesis ? coreService.getTransgenesisWithDefaultValuesAndConstraints()
                                    : coreService.getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints());
                        } catch (Throwable ex) {
                            exceptionManager.displayDialog(ex);
                        }
                    }
                });
            }
        }, "Processing... Please, wait...");
    }

    /**
     * Creates the genetic feature in the database for this line (and for the plants and seed
     * batches of the line and of its progeny lines), then opens its panel in edit mode.
     */
    private void addMutation(Mutation mutation) throws FunctionalException, IOException {
        // The designation of the new feature is computed from the features of the line as they are
        // stored now.
        plantLine = (PlantLine) coreService.getLineByIdWithParents(plantLine.getId());
        // The feature is tied to the line just read, not to the cached copy, before the plant
        // service stores it for this line.
        mutation.setLine(plantLine);
        plantService.addMutation(plantLine, mutation);
        // The id is read back from the object after the service call. If it is still null, the
        // refresh below finds no matching panel and nothing opens in edit mode.
        lastMutationCreatedId = mutation.getId();

        // This refresh reads and then clears lastMutationCreatedId, so the new feature's panel
        // opens expanded in edit mode here and not in the child line editors refreshed next.
        refreshSpecificComponentsForFeaturesAndTables();
        // Progeny lines show this line's features, and their plants and seed batches carry them,
        // so their open editors and the search window are rebuilt after the add.
        refreshSpecificComponentsForChildLines();
    }

    /**
     * Copies the general information form into the line after checking it, saves the line with its
     * added and removed secondary names and MTA files, then shows the line as stored.
     */
    private void validateAndSaveGeneralInformation() throws FunctionalException, IOException {


        // name
        generalPanel.getLineNameJTextField().requestFocusInWindow();
        // Focus moves to each field just before it is checked, so when a check throws, the field
        // that failed keeps the focus. The focus returns to the name field only after every check
        // has passed.
        String name = FieldUtils.getValueAsString(generalPanel.getLineNameJLabel().getText(),
                generalPanel.getLineNameJTextField().getText(), PlantLine.nameConstraint);
        Line lineWithTheSameName = coreService.getLineByName(name);
        if (lineWithTheSameName != null && !lineWithTheSameName.getId().equals(plantLine.getId())) {
            throw new FunctionalException(plantMessageApp.get("PlantLineWizardPanel.validate.aLineWithSameNameAlreadyExist"));
        }

        // person
        Person person = (Person) generalPanel.getPersonJComboBox().getSelectedItem();
        // A null person is the blank entry that the form puts first in the combo box, so leaving
        // the combo box on the blank entry fails the save.
        if (person == null) {
            throw new FunctionalException(plantMessageApp.get("PlantLineWizardPanel.validate.personIsRequired"));
        }

        // specie : only for the lines that have no parent line (the others take the one of their parents)
        boolean hasParentLines = plantLine.getCrossing() != null || plantLine.getMutagenesis() != null;
        Specie specie = null;
        // The species is required only for lines with no crossing and no mutagenesis. Derived
        // lines keep whatever species they already have, since their combo box is hidden.
        if (!hasParentLines) {
            specie = (Specie) generalPanel.getSpecieJComboBox().getSelectedItem();
            if (specie == null) {
                throw new FunctionalException(plantMessageApp.get("PlantLineWizardPanel.validate.specieIsRequired"));
            }
        }

        // source
        generalPanel.getSourceJTextField().requestFocusInWindow();
        String source = FieldUtils.getValueAsString(generalPanel.getSourceJLabel().getText(),
                generalPanel.getSourceJTextField().getText(), PlantLine.sourceConstraint);

        // source file
        File sourceFile = generalPanel.getSourceFileToUpload();
        // The file is kept only if it still exists on disk. A cleared or vanished file leaves
        // sourceFile null, and the save then erases the stored source file and its name.
        if (sourceFile != null && sourceFile.exists()) {
            // The checked file returned by FieldUtils replaces the one from the panel and is the
            // one read into bytes further down.
            sourceFile = FieldUtils.getValueAsFile(generalPanel.getSourceFileJLabel().getText(),
                    sourceFile.getAbsolutePath(), PlantLine.sourceFileConstraint);
        } else {
            sourceFile = null;
        }

        // MTA details
        generalPanel.getMtaDetailsJTextArea().requestFocusInWindow();
        String mtaDetails = FieldUtils.getValueAsString(generalPanel.getMtaDetailsJLabel().getText(),
                generalPanel.getMtaDetailsJTextArea().getText(), PlantLine.mtaDetailsConstraint);

        // article reference
        generalPanel.getArticleReferenceJTextArea().requestFocusInWindow();
        String articleReference = FieldUtils.getValueAsString(generalPanel.getArticleReferenceJLabel().getText(),
                generalPanel.getArticleReferenceJTextArea().getText(), PlantLine.articleReferenceConstraint);

        // article reference file
        File articleReferenceFile = generalPanel.getArticleReferenceFileToUpload();
        // Same rule as the source file: a missing article file erases the stored article reference
        // file and its name when the line is saved.
        if (articleReferenceFile != null && articleReferenceFile.exists()) {
            articleReferenceFile = FieldUtils.getValueAsFile(generalPanel.getArticleReferenceFileJLabel().getText(),
                    articleReferenceFile.getAbsolutePath(), PlantLine.articleReferenceFileConstraint);
        } else {
            articleReferenceFile = null;
        }

        // new MTA files : each one is written to a temp file to be checked against its constraint
        for (MTAFile mtaFile : generalPanel.getMtaFilesToAdd()) {
            // Each new MTA file gets its own folder under the application temp dir, named with the
            // current time in milliseconds, so the file can keep its own name on disk.
            File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
            tempDir.mkdirs();
            File file = fileManager.bytesArrayToFile(mtaFile.getFile(), new File(tempDir + fileSeparator + mtaFile.getFileName()));
            if (file != null && file.exists()) {
                // The returned file is not kept; only the constraint check matters here. The bytes
                // saved are the ones already held in the MTAFile object, not the temp copy.
                FieldUtils.getValueAsFile(file.getName(), file.getAbsolutePath(), MTAFile.fileConstraint);
            }
        }
        generalPanel.getLineNameJTextField().requestFocusInWindow();

        // The names and MTA files still listed are kept. The stored ones missing from the lists
        // have been deleted by the user. They are matched by id, the new ones having none yet.
        Set<Integer> listedLineSecondaryNameIds = new HashSet<>();
        // The cast relies on the form installing a DefaultListModel, which
        // refreshSpecificComponentsForGeneralInformation does. Names without an id were added in
        // this session and are taken from the panel's to-add list instead.
        Enumeration<?> lineSecondaryNames = ((DefaultListModel) generalPanel.getLineSecondaryNamesJList().getModel()).elements();
        while (lineSecondaryNames.hasMoreElements()) {
            LineSecondaryName lineSecondaryName = (LineSecondaryName) lineSecondaryNames.nextElement();
            if (lineSecondaryName.getId() != null) {
                listedLineSecondaryNameIds.add(lineSecondaryName.getId());
            }
        }
        Set<LineSecondaryName> lineSecondaryNamesToDelete = new HashSet<>();
        // For example, if the stored names have ids 3, 4 and 5 and the list shows 3, 5 and one new
        // name, then the listed ids are {3, 5}. Name 4 goes into the delete set and the new name
        // is saved through the to-add set.
        for (LineSecondaryName lineSecondaryName : plantLine.getLineSecondaryNames()) {
            if (!listedLineSecondaryNameIds.contains(lineSecondaryName.getId())) {
                lineSecondaryNamesToDelete.add(lineSecondaryName);
            }
        }
        // The sets are copies, so later changes to the panel's lists cannot change what is passed
        // to the update call.
        Set<LineSecondaryName> lineSecondaryNamesToAdd = new HashSet<>(generalPanel.getLineSecondaryNamesToAdd());

        Set<Integer> listedMtaFileIds = new HashSet<>();
        // MTA files follow the same id matching as secondary names: stored files missing from the
        // list are deleted, and new ones come only from getMtaFilesToAdd.
        Enumeration<?> mtaFiles = ((DefaultListModel) generalPanel.getMtaFileJList().getModel()).elements();
        while (mtaFiles.hasMoreElements()) {
            MTAFile mtaFile = (MTAFile) mtaFiles.nextElement();
            if (mtaFile.getId() != null) {
                listedMtaFileIds.add(mtaFile.getId());
            }
        }
        Set<MTAFile> mtaFilesToDelete = new HashSet<>();
        for (MTAFile mtaFile : plantLine.getMtaFiles()) {
            if (!listedMtaFileIds.contains(mtaFile.getId())) {
                mtaFilesToDelete.add(mtaFile);
            }
        }
        Set<MTAFile> mtaFilesToAdd = new HashSet<>(generalPanel.getMtaFilesToAdd());

        // Everything is valid : the form is copied into the line
        plantLine.setName(name);
        // Nothing is written into plantLine until every check above has passed, so a failed check
        // leaves the line as it was read. A failure from here on is handled by the reload in the
        // save handler.
        plantLine.setRecordDate(generalPanel.getRecordDateJDateChooser().getDate());
        plantLine.setPerson(person);
        // The ecotypes are rebuilt only for lines without parents: the stored set is cleared and
        // refilled from the current selection, so an empty selection saves no ecotypes.
        if (!hasParentLines) {
            plantLine.setSpecie(specie);
            plantLine.getEcotypes().clear();
            for (Object selectedEcotype : generalPanel.getEcotypeJList().getSelectedValuesList()) {
                plantLine.getEcotypes().add((Ecotype) selectedEcotype);
            }
        }
        plantLine.setSource(source);
        // A kept file is read back into bytes, and its name is filtered by FileNameFilter before
        // being stored; otherwise both the bytes and the name are set to null.
        if (sourceFile != null) {
            plantLine.setSourceFile(fileManager.fileToBytesArray(sourceFile));
            plantLine.setSourceFileName(FileNameFilter.filter(sourceFile.getName()));
        } else {
            plantLine.setSourceFile(null);
            plantLine.setSourceFileName(null);
        }
        // "-" stands for no MTA information
        String selectedMta = (String) generalPanel.getMtaJComboBox().getSelectedItem();
        // The text of the combo box entry is compared, matching the three entries the form puts
        // in: Yes gives true, No gives false, and "-" or any other value gives null.
        if ("Yes".equals(selectedMta)) {
            plantLine.setMta(true);
        } else if ("No".equals(selectedMta)) {
            plantLine.setMta(false);
        } else {
            plantLine.setMta(null);
        }
        plantLine.setMtaDetails(mtaDetails);
        plantLine.setArticleReference(articleReference);
        if (articleReferenceFile != null) {
            plantLine.setArticleReferenceFile(fileManager.fileToBytesArray(articleReferenceFile));
            plantLine.setArticleReferenceFileName(FileNameFilter.filter(articleReferenceFile.getName()));
        } else {
            plantLine.setArticleReferenceFile(null);
            plantLine.setArticleReferenceFileName(null);
        }

        // One update call saves the line fields together with the secondary names and MTA files to
        // add and to delete.
        plantService.update(plantLine, lineSecondaryNamesToAdd, lineSecondaryNamesToDelete, mtaFilesToAdd, mtaFilesToDelete);

        // The line is shown as stored : the form (its lists of names and files to add start empty
        // again), the window name and the family tree.
        plantLine = (PlantLine) coreService.getLineByIdWithParents(plantLine.getId());
        // The window title and tooltip follow the stored name, which may be the one just typed.
        setName(plantLine.getName());
        setToolTipText(NbBundle.getMessage(PlantLineTopComponent.class, "HINT_PlantLineTopComponent", plantLine.getName()));
        // Rebuilding the form creates a new GeneralJPanel, so the to-add lists and the file
        // choices of the old panel are dropped and everything is shown as read back.
        refreshSpecificComponentsForGeneralInformation();
        refreshSpecificComponentsForFamilyTree();

        // The search window shows the name and the secondary names of the opened lines.
        SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
        // The search window is found by its preferred id and refreshed, because it lists the name
        // and the secondary names of the opened lines.
        searchPlantLinesTopComponent.refresh();
    }

    /**
     * Builds the general information form from the line.
     */
    private void refreshSpecificComponentsForGeneralInformation() throws FunctionalException, IOException {
        // The previous form is removed and a new one is built around the current plantLine, so the
        // form always reflects the last copy of the line read.
        generalInformationContainerJPanel.removeAll();
        generalPanel = new GeneralJPanel(plantLine);
        generalInformationContainerJPanel.add(generalPanel);

        // name and secondary names (the secondary names list must hold LineSecondaryName objects in
        // a DefaultListModel, as GeneralJPanel and AddSecondaryNameJDialog expect)
        generalPanel.getLineNameJTextField().setText(plantLine.getName());
        // The list models are built from the line's collections in their iteration order, one
        // entry per stored name or file.
        DefaultListModel lineSecondaryNamesListModel = new DefaultListModel();
        for (LineSecondaryName lineSecondaryName : plantLine.getLineSecondaryNames()) {
            lineSecondaryNamesListModel.addElement(lineSecondaryName);
        }
        generalPanel.getLineSecondaryNamesJList().setModel(lineSecondaryNamesListModel);

        // MTA files already stored
        DefaultListModel mtaFilesListModel = new DefaultListModel();
        for (MTAFile mtaFile : plantLine.getMtaFiles()) {
            mtaFilesListModel.addElement(mtaFile);
        }
        generalPanel.getMtaFileJList().setModel(mtaFilesListModel);
        // With no stored MTA file nothing is selected, so the open, save and delete controls of
        // the list stay in their first state.
        if (!mtaFilesListModel.isEmpty()) {
            // Selecting a file shows its open, save and delete buttons.
            generalPanel.getMtaFileJList().setSelectedIndex(0);
        }

        generalPanel.getRecordDateJDateChooser().setDate(plantLine.getRecordDate());

        // persons : the activated ones, and the one of the line even if deactivated since
        DefaultComboBoxModel personComboBoxModel = new DefaultComboBoxModel();
        // A blank entry comes first. Adding null to an empty DefaultComboBoxModel does not select
        // it, so a line without a person starts with nothing selected, and saving then fails the
        // person check.
        generalPanel.getPersonJComboBox().setModel(personComboBoxModel);
        generalPanel.getPersonJComboBox().addItem(null);
        for (Person person : coreService.getPersons(false)) {
            // Persons are matched by id, not by object equality. For example, a deactivated person
            // who owns the line is still listed and selected, while other deactivated persons are
            // left out.
            boolean isPersonOfTheLine = plantLine.getPerson() != null && plantLine.getPerson().getId().equals(person.getId());
            if (person.getActivated() || isPersonOfTheLine) {
                generalPanel.getPersonJComboBox().addItem(person);
            }
            if (isPersonOfTheLine) {
                generalPanel.getPersonJComboBox().setSelectedItem(person);
            }
        }

        // specie and ecotypes : only for the lines that have no parent line
        final DefaultListModel ecotypeListModel = new DefaultListModel();
        // The ecotype model is installed even for derived lines, so their hidden list is empty and
        // is never used when saving.
        generalPanel.getEcotypeJList().setModel(ecotypeListModel);
        // This parent test must stay the same as the one in validateAndSaveGeneralInformation;
        // otherwise a hidden species combo box could still be required, or a shown one ignored.
        if (plantLine.getCrossing() != null || plantLine.getMutagenesis() != null) {
            generalPanel.getEcotypeJLabel().setVisible(false);
            generalPanel.getJScrollPane2().setVisible(false);
            generalPanel.getSpecieJLabel().setVisible(false);
            generalPanel.getSpecieJComboBox().setVisible(false);
        } else {
            DefaultComboBoxModel specieComboBoxModel = new DefaultComboBoxModel();
            generalPanel.getSpecieJComboBox().setModel(specieComboBoxModel);
            // The ecotypes offered are the ones of the selected species; the ones of the line are
            // selected (matched by id).
            generalPanel.getSpecieJComboBox().addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    try {
                        // The list is emptied on every change of species, so ecotypes of the
                        // previous species never stay listed.
                        ecotypeListModel.clear();
                        Object[] selectedObjects = ((ItemSelectable) actionEvent.getSource()).getSelectedObjects();
                        // An empty array means the blank entry is selected: the list stays empty
                        // and nothing is selected.
                        if (selectedObjects.length == 0) {
                            return;
                        }
                        Specie specieSelected = (Specie) selectedObjects[0];
                        Set<Integer> ecotypeIdsOfTheLine = new HashSet<>();
                        for (Ecotype ecotype : plantLine.getEcotypes()) {
                            ecotypeIdsOfTheLine.add(ecotype.getId());
                        }
                        List<Integer> indices = new ArrayList<>();
                        for (Ecotype ecotype : coreService.getEcotypesByOrganismTypeAndSpecieName(OrganismType.PLANT, specieSelected.getName())) {
                            if (ecotypeIdsOfTheLine.contains(ecotype.getId())) {
                                // The index is the model size before the ecotype is added, which
                                // is the position it is about to take. For example, with A, B and
                                // C offered and the line holding B, B gets index 1.
                                indices.add(ecotypeListModel.getSize());
                            }
                            ecotypeListModel.addElement(ecotype);
                        }
                        int[] selectedIndices = new int[indices.size()];
                        for (int i = 0; i < indices.size(); i++) {
                            selectedIndices[i] = indices.get(i);
                        }
                        // Selection is by index because the offered ecotypes are new objects from
                        // the service, matched to the line's ecotypes only by id.
                        generalPanel.getEcotypeJList().setSelectedIndices(selectedIndices);
                    } catch (Throwable ex) {
                        exceptionManager.displayDialog(ex);
                    }
                }
            });
            // The blank entry is added first and, as with persons, stays unselected, so a line
            // with no species shows no selection and an empty ecotype list.
            generalPanel.getSpecieJComboBox().addItem(null);
            for (Specie specie : coreService.getSpeciesByOrganismType(OrganismType.PLANT)) {
                generalPanel.getSpecieJComboBox().addItem(specie);
                if (plantLine.getSpecie() != null && plantLine.getSpecie().getId().equals(specie.getId())) {
                    generalPanel.getSpecieJComboBox().setSelectedItem(specie);
                }
            }
        }

        // source and its file (a temp copy of the stored file, saved again if kept)
        if (plantLine.getSource() != null) {
            generalPanel.getSourceJTextField().setText(plantLine.getSource());
        }
        // The open, delete and save buttons of the source file appear only when bytes are stored;
        // their tooltips name the stored file.
        boolean fileExist = plantLine.getSourceFile() != null;
        generalPanel.getSourceFileOpenJButton().setVisible(fileExist);
        generalPanel.getSourceFileDeleteJButton().setVisible(fileExist);
        generalPanel.getSourceFileSaveJButton().setVisible(fileExist);
        if (fileExist) {
            generalPanel.getSourceFileOpenJButton().setToolTipText("Open " + plantLine.getSourceFileName());
            generalPanel.getSourceFileDeleteJButton().setToolTipText("Delete " + plantLine.getSourceFileName());
            generalPanel.getSourceFileSaveJButton().setToolTipText("Save " + plantLine.getSourceFileName() + " on your computer");
            generalPanel.getSourceFileJTextArea().setText(plantLine.getSourceFileName());
            // The stored bytes are written to a temp copy in a timestamped folder and set as the
            // file to upload. Leaving it in place makes the next save read that copy and store the
            // same bytes again.
            File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
            tempDir.mkdirs();
            generalPanel.setSourceFileToUpload(fileManager.bytesArrayToFile(plantLine.getSourceFile(), new File(tempDir + fileSeparator + plantLine.getSourceFileName())));
        }

        // MTA
        DefaultComboBoxModel mtaComboBoxModel = new DefaultComboBoxModel();
        generalPanel.getMtaJComboBox().setModel(mtaComboBoxModel);
        // The three entries are the strings that the save method maps back: "-" to null, Yes to
        // true and No to false.
        mtaComboBoxModel.addElement("-");
        mtaComboBoxModel.addElement("Yes");
        mtaComboBoxModel.addElement("No");
        if (plantLine.getMta() == null) {
            mtaComboBoxModel.setSelectedItem("-");
        } else if (plantLine.getMta()) {
            mtaComboBoxModel.setSelectedItem("Yes");
        } else {
            mtaComboBoxModel.setSelectedItem("No");
        }
        if (plantLine.getMtaDetails() != null) {
            generalPanel.getMtaDetailsJTextArea().setText(plantLine.getMtaDetails());
        }

        // article reference and its file
        if (plantLine.getArticleReference() != null) {
            generalPanel.getArticleReferenceJTextArea().setText(plantLine.getArticleReference());
        }
        // The same flag variable is reused for the article reference file, with the same
        // visibility, tooltip and temp copy rules as the source file.
        fileExist = plantLine.getArticleReferenceFile() != null;
        generalPanel.getArticleReferenceFileOpenJButton().setVisible(fileExist);
        generalPanel.getArticleReferenceFileDeleteJButton().setVisible(fileExist);
        generalPanel.getArticleReferenceFileSaveJButton().setVisible(fileExist);
        if (fileExist) {
            generalPanel.getArticleReferenceFileOpenJButton().setToolTipText("Open " + plantLine.getArticleReferenceFileName());
            generalPanel.getArticleReferenceFileDeleteJButton().setToolTipText("Delete " + plantLine.getArticleReferenceFileName());
            generalPanel.getArticleReferenceFileSaveJButton().setToolTipText("Save " + plantLine.getArticleReferenceFileName() + " on your computer");
            generalPanel.getArticleReferenceFileJTextArea().setText(plantLine.getArticleReferenceFileName());
            File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
            tempDir.mkdirs();
            generalPanel.setArticleReferenceFileToUpload(fileManager.bytesArrayToFile(plantLine.getArticleReferenceFile(), new File(tempDir + fileSeparator + plantLine.getArticleReferenceFileName())));
        }

        // Without the right to modify, the fields can only be read (the save button is hidden).
        if (!activeModification) {
            // In read-only mode each input is made non-editable or disabled one by one. The open
            // and save buttons of the files stay usable, so stored files can still be viewed and
            // downloaded.
            generalPanel.getLineNameJTextField().setEditable(false);
            generalPanel.getRecordDateJDateChooser().setEnabled(false);
            generalPanel.getRecordDateResetJButton().setEnabled(false);
            generalPanel.getPersonJComboBox().setEnabled(false);
            generalPanel.getSpecieJComboBox().setEnabled(false);
            generalPanel.getEcotypeJList().setEnabled(false);
            generalPanel.getSourceJTextField().setEditable(false);
            generalPanel.getSourceFileToUploadJButton().setEnabled(false);
            generalPanel.getSourceFileDeleteJButton().setEnabled(false);
            generalPanel.getMtaJComboBox().setEnabled(false);
            generalPanel.getMtaDetailsJTextArea().setEditable(false);
            generalPanel.getArticleReferenceJTextArea().setEditable(false);
            generalPanel.getArticleReferenceFileToUploadJButton().setEnabled(false);
            generalPanel.getArticleReferenceFileDeleteJButton().setEnabled(false);
        }

        // The container's children changed while it may already be on screen, so Swing needs a new
        // layout pass and a repaint to show the new form.
        generalInformationContainerJPanel.revalidate();
        generalInformationContainerJPanel.repaint();
    }

    /**
     * Builds the family tree (parental lines) of the line.
     */
    private void refreshSpecificComponentsForFamilyTree() {
        familyTreeContainerJPanel.removeAll();
        // A new tree panel is built from the current plantLine. The second constructor argument is
        // always true in this editor.
        familyTreePanel = new FamilyTreeJPanel(plantLine, true);
        familyTreeContainerJPanel.add(familyTreePanel);
        familyTreeContainerJPanel.revalidate();
        familyTreeContainerJPanel.repaint();
    }

    /**
     * Rebuilds the genetic feature panels from the database: the features of the line (which can be
     * modified and deleted here) and the ones of its parent lines (shown only), all collapsed.
     */
    public void refreshSpecificComponentsForMutations() throws FunctionalException, IOException {
        // Both the panel container and the id map are emptied, so features deleted in the database
        // disappear from this editor and from the map.
        mutationsJPanel.removeAll();
        mutationPanels.clear();
        // Each panel adds its height, read after collapse(), plus a 10-pixel gap, and one more gap
        // closes the list. For example, collapsed panels 40 and 40 pixels high give 50 + 50 + 10 =
        // 110.
        int mutationsContainerHeight = 0;
        // Features whose line differs from this one belong to a parent line; they get the short
        // constructor and stay read-only.
        for (Mutation mutation : coreService.getMutations(plantLine)) {
            AbstractMutationPanel mutationPanel;
            boolean isMutationOfThisLine = mutation.getLine().getId().equals(plantLine.getId());
            // The panels need the feature with all of its details, which are read here.
            if (mutation instanceof Transgenesis) {
                Transgenesis transgenesis = coreService.getTransgenesisById(mutation.getId());
                if (isMutationOfThisLine) {
                    // The full constructor is used only for this line's own features, with editing
                    // and deletion controlled by the modification rights.
                    mutationPanel = new TransgenesisPanel(this, transgenesis, OrganismType.PLANT, activeModification, activeModification, false, true);
                } else {
                    // Casting to Mutation picks the other constructor overload, the one used for
                    // features of parent lines.
                    mutationPanel = new TransgenesisPanel(this, (Mutation) transgenesis, OrganismType.PLANT);
                }
            } else {
                ChemicalPhysicalMutagenesis chemicalPhysicalMutagenesis = coreService.getChemicalPhysicalMutagenesisById(mutation.getId());
                if (isMutationOfThisLine) {
                    mutationPanel = new ChemicalPhysicalMutagenesisPanel(this, chemicalPhysicalMutagenesis, OrganismType.PLANT, activeModification, activeModification, false, true);
                } else {
                    mutationPanel = new ChemicalPhysicalMutagenesisPanel(this, (Mutation) chemicalPhysicalMutagenesis, OrganismType.PLANT);
                }
            }
            // Keyed by feature id, so the id of a newly created feature can find its panel once
            // the rebuild is done.
            mutationPanels.put(mutation.getId(), mutationPanel);
            // Every panel starts collapsed; the lock button is enabled once it is expanded.
            mutationPanel.collapse();
            mutationPanel.getExpandCollapseJButton().setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_expand_16.png")));
            mutationPanel.getExpandCollapseJButton().setToolTipText("Expand");
            mutationPanel.getLockUnlockJButton().setEnabled(false);
            mutationsJPanel.add(mutationPanel);
            mutationsContainerHeight += mutationPanel.getHeight() + 10;
        }
        mutationsContainerHeight += 10;
        // Both sizes are set: the preferred height lets the scroll pane know how far to scroll,
        // and the width is left as it is.
        mutationsJPanel.setSize(new Dimension(mutationsJPanel.getWidth(), mutationsContainerHeight));
        mutationsJPanel.setPreferredSize(new Dimension(mutationsJPanel.getWidth(), mutationsContainerHeight));

        // The feature just added is opened in edit mode.
        if (lastMutationCreatedId != null && mutationPanels.containsKey(lastMutationCreatedId)) {
            AbstractMutationPanel mutationPanel = mutationPanels.get(lastMutationCreatedId);
            // The panel first goes into edit mode and is then expanded through its own button
            // handler, which also changes the icons set just above.
            mutationPanel.editForm();
            mutationPanel.expandCollapseJButtonActionPerformed();
        }
        lastMutationCreatedId = null;

        mutationsJPanel.revalidate();
        mutationsJPanel.repaint();
    }

    /**
     * Reads the plants of the line again from the database and shows them.
     */
    public void refreshSpecificComponentsForPlantsTable() throws FunctionalException {
        // The click that started a wizard may have left the actions editor open. Cancelling it
        // stops a stale editor from staying over rows that are about to be replaced.
        if (plantsJTable.isEditing()) {
            plantsJTable.getCellEditor().cancelCellEditing();
        }
        List<Plant> plants = new ArrayList<>();
        // Ids are listed first and each plant is then read by id, so every row holds the plant
        // exactly as getPlantById returns it.
        for (Integer plantId : plantService.getPlantIdsByPlantLineId(plantLine.getId())) {
            plants.add(plantService.getPlantById(plantId));
        }
        // No selection while the rows change: a selected plant selects its seed batches, which may
        // not be in the seed batches table yet.
        plantsJTable.clearSelection();
        // Selection is cleared before the rows change, so no stale selection is carried into the
        // other table through the row link.
        plantsJTable.addPlants(plants);
        // addPlants empties the rows without notifying the table.
        ((javax.swing.table.DefaultTableModel) plantsJTable.getModel()).fireTableDataChanged();
    }

    /**
     * Reads the seed batches of the line again from the database and shows them.
     */
    public void refreshSpecificComponentsForSeedBatchesTable() throws FunctionalException {
        if (seedBatchesJTable.isEditing()) {
            seedBatchesJTable.getCellEditor().cancelCellEditing();
        }
        List<SeedBatch> seedBatches = new ArrayList<>();
        for (Integer seedBatchId : plantService.getSeedBatchIdsByPlantLineId(plantLine.getId())) {
            seedBatches.add(plantService.getSeedBatchById(seedBatchId));
        }
        // As with plants, the selection is cleared before the rows are swapped, so the highlight
        // does not fall on whatever batch ends up at the same position.
        seedBatchesJTable.clearSelection();
        seedBatchesJTable.addSeedBatches(seedBatches);
        ((javax.swing.table.DefaultTableModel) seedBatchesJTable.getModel()).fireTableDataChanged();
        // After clearSelection the count is normally zero, so this usually disables the print
        // button until the user selects a batch again.
        printLabelsJButton.setEnabled(seedBatchesJTable.getSelectedRowCount() > 0);
    }

    /**
     * The genetic features, then the plants and seed batches that carry them, read again.
     */
    private void refreshSpecificComponentsForFeaturesAndTables() throws FunctionalException, IOException {
        // Called on first display and after each feature add or delete, on this editor and on the
        // progeny editors. Features come first, then plants, then seed batches.
        refreshSpecificComponentsForMutations();
        refreshSpecificComponentsForPlantsTable();
        refreshSpecificComponentsForSeedBatchesTable();
    }

    /**
     * The progeny lines show the genetic features of this line, and their plants and seed batches
     * carry them: their open editors are rebuilt, then the search window.
     */
    private void refreshSpecificComponentsForChildLines() throws FunctionalException, IOException {
        SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
        // Only editors whose line id is in this list are refreshed. A refreshed editor updates its
        // features and tables but does not go on to its own child lines.
        List<Integer> childLineIds = new ArrayList<>(coreService.getChildLineIdsByLineId(plantLine.getId()));
        // The editors come from the search window's map of opened lines, so lines that are not
        // open are simply reloaded the next time they are opened.
        for (PlantLineTopComponent plantLineTopComponent : searchPlantLinesTopComponent.getOpenedLinesComponents().values()) {
            if (childLineIds.contains(plantLineTopComponent.getPlantLine().getId())) {
                plantLineTopComponent.refreshSpecificComponentsForFeaturesAndTables();
            }
        }
        searchPlantLinesTopComponent.refresh();
    }

    /**
     * Other editors call this while refreshing progeny lines. It returns the copy currently held,
     * which is replaced after each save, failed save and feature add.
     */
    public PlantLine getPlantLine() {
        return plantLine;
    }

    /**
     * Called by a feature panel whose saving was cancelled: the panels are shown as stored.
     */
    @Override
    public void refreshPanelParent() throws FunctionalException, IOException {
        // Only the feature panels are rebuilt; the plants, the seed batches and the general form
        // are left as they are.
        refreshSpecificComponentsForMutations();
    }

    /**
     * Deletes a genetic feature of this line, after a confirmation, with its genotypings and
     * segregation profilings.
     */
    @Override
    public void deleteMutation(Mutation mutation) throws FunctionalException, IOException {
        // No custom options are passed, so the dialog shows the standard Yes and No buttons.
        // Closing the dialog returns CLOSED_OPTION, which counts as a refusal.
        int result = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.deleteMutation.message", mutation.getDesignation()),
                NbBundle.getMessage(PlantLineTopComponent.class, "PlantLineTopComponent.deleteMutation.title", mutation.getDesignation()),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, null, null);
        if (result != JOptionPane.YES_OPTION) {
            return;
        }
        plantService.removeMutation(plantLine, mutation);
        // Cleared so that the rebuild after the delete opens no panel in edit mode, even if an id
        // was left from an add.
        lastMutationCreatedId = null;

        // The delete is followed by the same refreshes as an add: this editor's features and
        // tables, then the open progeny editors and the search window.
        refreshSpecificComponentsForFeaturesAndTables();
        refreshSpecificComponentsForChildLines();
    }

    @Override
    public JPanel getPanelParent() {
        // The feature panels are added to this panel by refreshSpecificComponentsForMutations.
        return mutationsJPanel;
    }

    /**
     * The feature panels disable the add buttons while one of them is being edited.
     */
    @Override
    public void enableAddChemicalPhysicalMutagenesisJButton(boolean enabled) {
        // Combined with the rights, so without modification rights a feature panel can never
        // re-enable this button.
        addChemicalPhysicalMutagenesisJButton.setEnabled(enabled && activeModification);
    }

    @Override
    public void enableAddTrangenesisJButton(boolean enabled) {
        // Same rule as for the mutagenesis button: enabling it also requires the editor to have
        // modification rights.
        addTrangenesisJButton.setEnabled(enabled && activeModification);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addChemicalPhysicalMutagenesisJButton;
    private javax.swing.JButton addTrangenesisJButton;
    private javax.swing.JButton createPlantJButton;
    private javax.swing.JButton createSeedBatchJButton;
    private javax.swing.JButton deletePlantLineJButton;
    private javax.swing.JPanel familyTreeContainerJPanel;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private javax.swing.Box.Filler filler3;
    private javax.swing.Box.Filler filler4;
    private javax.swing.Box.Filler filler5;
    private javax.swing.Box.Filler filler6;
    private javax.swing.JPanel generalInformationContainerJPanel;
    private javax.swing.JPanel generalInformationJPanel;
    private javax.swing.JToolBar generalInformationJToolBar;
    private javax.swing.JPanel geneticFeaturesJPanel;
    private javax.swing.JToolBar geneticFeaturesJToolBar;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel mutationsJPanel;
    private javax.swing.JScrollPane mutationsJScrollPane;
    private javax.swing.JButton printLabelsJButton;
    private javax.swing.JButton saveGeneralInformationJButton;
    private javax.swing.JLabel plantsJLabel;
    private javax.swing.JPanel plantsJPanel;
    private javax.swing.JScrollPane plantsJScrollPane;
    private velvitro.plant.gui.editor.tables.plants.PlantsJTable plantsJTable;
    private javax.swing.JToolBar plantsJToolBar;
    private javax.swing.JLabel seedBatchesJLabel;
    private javax.swing.JPanel seedBatchesJPanel;
    private javax.swing.JScrollPane seedBatchesJScrollPane;
    private velvitro.plant.gui.editor.tables.seedbatches.SeedBatchesJTable seedBatchesJTable;
    private javax.swing.JToolBar seedBatchesJToolBar;
    // End of variables declaration//GEN-END:variables
}
