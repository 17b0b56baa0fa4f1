/*
 * Provides the plant-line search window: a scrollable form of line, seed-batch, mutation, plant,
 * experiment and parent-line criteria on the left, and a results table with a vertical row of
 * action buttons on the right. The search button collects the form values, turns each lookup combo
 * selection into an id, and hands everything to the plant service inside a progress dialog; the
 * returned lines are put into the SearchLinesJTable, whose selected rows feed the view, export,
 * CSV export, duplicate and MTA actions. Editors opened for lines are kept in a map keyed by line
 * id, so viewing an already opened line brings back its existing window instead of building a new
 * one. initComponents must run before initSpecificComponents, which fills the combos from the
 * database and is run again by refresh.
 */
package velvitro.plant.gui.output;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.gui.WindowUtils;
import gipse.core.i18n.IMessage;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import velvitro.core.comparator.CollectionBySizeComparator;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationType;
import velvitro.core.entity.line.OrganismClass;
import velvitro.core.entity.line.Resistance;
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.PerspectivesManager;
import velvitro.core.gui.output.IOpenedLines;
import velvitro.core.gui.output.MutationsRenderer;
import velvitro.core.gui.output.SearchLinesJTable;
import velvitro.core.i18n.MessagesFactory;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.dialogs.ExportPlantLineJDialog;
import velvitro.plant.gui.dialogs.ExportPlantLinesInCsvJDialog;
import velvitro.plant.gui.dialogs.GenerateMTAFileJDialog;
import velvitro.plant.gui.editor.PlantLineTopComponent;
import velvitro.plant.gui.wizards.plantline.type1.DuplicatePlantLineWizardAction;
import velvitro.plant.service.IPlantService;

/**
 * Registers the window with the platform window system: PERSISTENCE_NEVER keeps it out of the
 * saved window layout, and the Registration that follows places it in the output mode without
 * opening it at startup, so it appears only when opened explicitly.
 */
@TopComponent.Description(
        preferredID = "SearchPlantLinesTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER,
        iconBase = "velvitro/plant/gui/output/resources/icon_search_24.png")
@TopComponent.Registration(mode = "output", openAtStartup = false)
public final class SearchPlantLinesTopComponent extends TopComponent implements IOpenedLines {

    /**
     * Message catalogue for the localized texts in the dialogs below, such as the
     * incomplete-experiment-criteria warning and the directoryDoesNotExist error of the two export
     * handlers.
     */
    private IMessage coreMessage = MessagesFactory.getSingleton().getMessage();
    /**
     * Each service is looked up by bean name once, while the component is being constructed; if
     * the factory returned an object of another type the cast would throw ClassCastException and
     * the window could not be created.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    /**
     * Used for the criteria searches, for turning a scanned seed-batch barcode into a seed batch
     * id, for the per-line harvest alarm check and for the MTA model check.
     */
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    /**
     * Each catch block in this class reports its exception through this manager's dialog instead
     * of rethrowing it, so a failed database call shows a dialog and leaves the Swing handler
     * normally.
     */
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    private String fileSeparator = File.separator;
    /**
     * Editor windows already created for plant lines, keyed by line id. openLine adds an entry the
     * first time a line is viewed and reuses it afterwards; refresh reads each editor's current
     * PlantLine from it. The field is package-private and also handed out live by
     * getOpenedLinesComponents, so code outside this class can change it.
     */
    Map<Integer, PlantLineTopComponent> openedLinesComponents = new HashMap<Integer, PlantLineTopComponent>();
    /**
     * Last value seen in the experiment person combo. experimentPersonJComboBoxActionPerformed
     * compares the new choice with it to tell a first choice of person (null to non-null), which
     * ticks every experiment type, from a switch between two persons, which keeps the current
     * ticks.
     */
    private Person selectedExperimentPerson = null;

    /**
     * Builds the widgets first, then sets the window name, tooltip and closing rule, registers the
     * window for the plant perspective and finally loads the combo contents. The order matters:
     * refresh casts resultsJTable and fills the combos, and both exist only after initComponents
     * has run.
     */
    public SearchPlantLinesTopComponent() {
        initComponents();
        seedBatchHarvestDateJDateChooser.getDateEditor().setEnabled(false); // the jdatechooser is not editable only selectable from calendar
        // Window title and tooltip are read from the package resource bundle under the CTL_ and
        // HINT_ keys of this class.
        setName(NbBundle.getMessage(SearchPlantLinesTopComponent.class, "CTL_SearchPlantLinesTopComponent"));
        setToolTipText(NbBundle.getMessage(SearchPlantLinesTopComponent.class, "HINT_SearchPlantLinesTopComponent"));
        // don't let the window be closed
        putClientProperty(TopComponent.PROP_CLOSING_DISABLED, Boolean.TRUE);
        // Registers this window with PerspectivesManager for the plant perspective, the same call
        // openLine makes when it shows an editor that was already created.
        PerspectivesManager.addTopComponentForPlantPerspective(this);
        // Loads species, persons, organism classes and resistances and primes the results table;
        // refresh catches every Throwable and shows it in a dialog, so a database failure here
        // does not stop the constructor.
        refresh();
    }

    /**
     * Rebuilds every combo box from the database, then asks the results table to refresh with a
     * map from line id to the PlantLine each open editor currently holds. The finally block clears
     * the table selection whether or not the reload succeeded.
     */
    public void refresh() {
        try {
            // Installs brand-new combo models, so any species, person, organism class, resistance,
            // category or experiment person picked in the form is lost on refresh; the text fields
            // keep their contents.
            initSpecificComponents();
            // Built afresh on every call from the editor map; with no editor open the table
            // receives an empty map, not null.
            Map<Integer, PlantLine> openedLines = new HashMap<Integer, PlantLine>();
            for (Map.Entry<Integer, PlantLineTopComponent> entry : openedLinesComponents.entrySet()) {
                Integer id = entry.getKey();
                PlantLineTopComponent plantLineTopComponent = entry.getValue();
                // Asks each editor for its PlantLine at refresh time, so the value passed on is
                // whatever object that editor holds at this moment.
                openedLines.put(id, plantLineTopComponent.getPlantLine());
            }
            ((SearchLinesJTable) resultsJTable).refresh(openedLines);

        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        } finally {
            ((SearchLinesJTable) resultsJTable).clearSelection();
        }
    }

    /**
     * Replaces the placeholder models set by initComponents with models filled from the core
     * service, puts a leading null in each lookup combo so that no filter can be chosen, and
     * connects the results table to the five action buttons and to this window as its
     * IOpenedLines. A failure part way aborts the rest of the method, leaving the later combos
     * with their previous models, and is shown in a dialog.
     */
    private void initSpecificComponents() {
        try {
            // The ecotype combo starts with an empty model; only the species listener below fills
            // it, once a species has been chosen.
            DefaultComboBoxModel ecotypeListModel = new DefaultComboBoxModel();
            lineEcotypeJComboBox.setModel(ecotypeListModel);

            // Initialize line species JComboBox with line species in DB
            //  The ecotypes offered depend on the selected specie
            ActionListener speciesActionListener = new ActionListener() {

                // Reloads the ecotype list each time the species combo fires an action event,
                // using the chosen species' name and the PLANT organism type as the lookup.
                public void actionPerformed(ActionEvent actionEvent) {
                    try {
                        // For the leading null entry getSelectedObjects returns an empty array, so
                        // choosing no species skips the reload and leaves the ecotype list exactly
                        // as it was.
                        if (((ItemSelectable) actionEvent.getSource()).getSelectedObjects().length != 0) {
                            Specie specieSelected = (Specie) ((ItemSelectable) actionEvent.getSource()).getSelectedObjects()[0];
                            // Ecotypes are looked up by species name rather than by id, and only
                            // those of the PLANT organism type are returned.
                            List<Ecotype> ecotypesInDB = coreService.getEcotypesByOrganismTypeAndSpecieName(OrganismType.PLANT, specieSelected.getName());
                            DefaultComboBoxModel ecotypeComboBoxModel = (DefaultComboBoxModel) lineEcotypeJComboBox.getModel();
                            // Clearing the model also drops the selected ecotype; the null entry
                            // added next is not auto-selected by DefaultComboBoxModel, so the
                            // search sends a null ecotype id until the user picks one.
                            ecotypeComboBoxModel.removeAllElements();
                            // Null option must be introduced in order to enable the selection of no option
                            ecotypeComboBoxModel.addElement(null);
                            for (Ecotype ecotypeInDB : ecotypesInDB) {
                                ecotypeComboBoxModel.addElement(ecotypeInDB);
                            }
                        }
                    } catch (Throwable ex) {
                        exceptionManager.displayDialog(ex);
                    }
                }
            };

            DefaultComboBoxModel specieComboBoxModel = new DefaultComboBoxModel();
            lineSpecieJComboBox.setModel(specieComboBoxModel);
            // The listener is attached before the items are added; adding does not select anything
            // here, because DefaultComboBoxModel only auto-selects a first element that is
            // non-null and the first element added is null, so no ecotype load happens during
            // setup.
            lineSpecieJComboBox.addActionListener(speciesActionListener);
            // Only species of the PLANT organism type are offered in the line section.
            List<Specie> speciesInDB = coreService.getSpeciesByOrganismType(OrganismType.PLANT);
            // Null option must be introduced in order to enable the selection of no option
            lineSpecieJComboBox.addItem(null);
            for (Specie specie : speciesInDB) {
                lineSpecieJComboBox.addItem(specie);
            }

            // Initialize person JComboBox with person in DB
            List<Person> personsInDB = coreService.getPersons(false);
            // The persons list is fetched here for the line person combo and fetched again below
            // for the experiment person combo; each combo gets its own model, so the two
            // selections are independent.
            DefaultComboBoxModel linePersonComboBoxModel = new DefaultComboBoxModel();
            linePersonJComboBox.setModel(linePersonComboBoxModel);
            // Leading null entry; the search handler turns a null selection into a null person id,
            // meaning no person filter.
            linePersonJComboBox.addItem(null);
            for (Person person : personsInDB) {
                linePersonJComboBox.addItem(person);
            }

            // Initialize genetic feature categories JComboBox
            DefaultComboBoxModel geneticFeatureCategoryListModel = new DefaultComboBoxModel();
            geneticFeatureCategoryListModel.removeAllElements();
            List<String> mutationTypes = new ArrayList<String>();
            // The empty label comes first, and as the first non-null element it is auto-selected,
            // so the form opens with no category and an empty method list.
            mutationTypes.add("");
            // Matched by exact text in geneticFeatureCategoryJComboBoxActionPerformed and mapped
            // there to MutationType.CHEMICALPHYSICALMUTAGENESIS, so a change to this label must be
            // made in both places.
            mutationTypes.add("Endogenous gene mutagenesis");
            // Matched by exact text in the category handler and mapped there to
            // MutationType.TRANSGENESIS.
            mutationTypes.add("Transgenesis");
            for (String mutationType : mutationTypes) {
                geneticFeatureCategoryListModel.addElement(mutationType);
            }
            // Installed after it has been filled, replacing the Item 1 to Item 4 model set by
            // initComponents.
            geneticFeatureCategoryJComboBox.setModel(geneticFeatureCategoryListModel);

            // Initialize Mutation Method JComboBox
            DefaultComboBoxModel mutationMethodListModel = new DefaultComboBoxModel();
            mutationMethodListModel.removeAllElements();
            // The method combo stays empty until a category is chosen; with no elements its
            // selected item is null, so the search sends no method id.
            mutationMethodJComboBox.setModel(mutationMethodListModel);

            // Initialize organism classes of mutation JComboBox
            List<OrganismClass> organismClassesInDB = coreService.getOrganismClasses();
            DefaultComboBoxModel mutationOrganismClassComboBoxModel = new DefaultComboBoxModel();
            // Organism classes are not restricted by organism type; a leading null again stands
            // for no filter.
            mutationOrganismClassJComboBox.setModel(mutationOrganismClassComboBoxModel);
            mutationOrganismClassJComboBox.addItem(null);
            for (OrganismClass organismClass : organismClassesInDB) {
                mutationOrganismClassJComboBox.addItem(organismClass);
            }

            // Initialize resistances of mutation JComboBox
            List<Resistance> resistancesInDB = coreService.getResistances();
            DefaultComboBoxModel mutationResistanceComboBoxModel = new DefaultComboBoxModel();
            // Resistances are loaded unfiltered, with the leading null entry standing for no
            // resistance filter.
            mutationResistanceJComboBox.setModel(mutationResistanceComboBoxModel);
            mutationResistanceJComboBox.addItem(null);
            for (Resistance resistance : resistancesInDB) {
                mutationResistanceJComboBox.addItem(resistance);
            }

            // Initialize person JComboBox with person in DB
            personsInDB = coreService.getPersons(false);
            DefaultComboBoxModel experimentPersonComboBoxModel = new DefaultComboBoxModel();
            // Leading null means no experiment filter; choosing it runs
            // experimentPersonJComboBoxActionPerformed, which unticks and disables the
            // experiment-type checkboxes.
            experimentPersonJComboBox.setModel(experimentPersonComboBoxModel);
            experimentPersonJComboBox.addItem(null);
            for (Person person : personsInDB) {
                experimentPersonJComboBox.addItem(person);
            }

            // Installs a new row sorter on every refresh and every criteria search, so any sort
            // order the user set on the results is reset.
            prepareSortingForSearchLinesJTable();
            ((SearchLinesJTable) resultsJTable).setButtonsToNotify(viewSelectedPlantLinesJButton,
                    exportSelectedPlantLinesJButton,
                    duplicateJButton,
                    generateMTAJButton,
                    exportSelectedPlantLinesInCsvJButton);
            ((SearchLinesJTable) resultsJTable).setOpenLine(this);

        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Widget construction for the form: the right side of the split pane holds the vertical
        // action toolbar beside the results table, the left side holds the search toolbar above
        // the scrollable criteria form.
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        viewSelectedPlantLinesJButton = new javax.swing.JButton();
        exportSelectedPlantLinesJButton = new javax.swing.JButton();
        exportSelectedPlantLinesInCsvJButton = new javax.swing.JButton();
        duplicateJButton = new javax.swing.JButton();
        generateMTAJButton = new javax.swing.JButton();
        // A spacer 40 pixels high placed after the last action button in the vertical toolbar.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 40), new java.awt.Dimension(0, 40), new java.awt.Dimension(32767, 40));
        jScrollPane1 = new javax.swing.JScrollPane();
        // Created as a SearchLinesJTable even though the field is declared as a plain JTable;
        // every cast of resultsJTable in this class relies on this.
        resultsJTable = new SearchLinesJTable();
        jPanel7 = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        searchAllPlantLinesJButton = new javax.swing.JButton();
        searchPlantLineJButton = new javax.swing.JButton();
        helpJLabel = new javax.swing.JLabel();
        resetJButton = new javax.swing.JButton();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        filler4 = new javax.swing.Box.Filler(new java.awt.Dimension(5, 0), new java.awt.Dimension(5, 0), new java.awt.Dimension(5, 32767));
        jScrollPane2 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        lineOrMutationJPanel = new javax.swing.JPanel();
        lineOrMutationJLabel = new javax.swing.JLabel();
        lineOrMutationJTextField = new javax.swing.JTextField();
        lineJPanel = new javax.swing.JPanel();
        lineNamejLabel = new javax.swing.JLabel();
        lineNameJTextField = new javax.swing.JTextField();
        lineSecondaryNameJLabel = new javax.swing.JLabel();
        lineSecondaryNameJTextField = new javax.swing.JTextField();
        lineSourceJLabel = new javax.swing.JLabel();
        lineSourceJTextField = new javax.swing.JTextField();
        lineArticlejLabel = new javax.swing.JLabel();
        lineArticleJTextField = new javax.swing.JTextField();
        lineSpecieJLabel = new javax.swing.JLabel();
        lineEcotypeJLabel = new javax.swing.JLabel();
        lineEcotypeJComboBox = new javax.swing.JComboBox<>();
        lineSpecieJComboBox = new javax.swing.JComboBox<>();
        linePersonJLabel = new javax.swing.JLabel();
        linePersonJComboBox = new javax.swing.JComboBox<>();
        seedBatchJToolBar = new javax.swing.JToolBar();
        filler9 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        jLabel17 = new javax.swing.JLabel();
        seedBatchJPanel = new javax.swing.JPanel();
        seedBatchPhenotypeJTextField = new javax.swing.JTextField();
        seedBatchPhenotypeJLabel = new javax.swing.JLabel();
        seedBatchIdJLabel = new javax.swing.JLabel();
        seedBatchIdJTextField = new javax.swing.JTextField();
        seedBatchIdentifierJLabel = new javax.swing.JLabel();
        seedBatchIdentifierJTextField = new javax.swing.JTextField();
        seedBatchHarvestDateJLabel = new javax.swing.JLabel();
        seedBatchHarvestDateJDateChooser = new com.toedter.calendar.JDateChooser();
        noRecentSeedBatchesJLabel = new javax.swing.JLabel();
        noRecentSeedBatchesJCheckBox = new javax.swing.JCheckBox();
        mutationJPanel = new javax.swing.JPanel();
        mutationGeneNameJLabel = new javax.swing.JLabel();
        mutationGeneNameJTextField = new javax.swing.JTextField();
        mutationDescriptionLabel = new javax.swing.JLabel();
        mutationOrganismClassJLabel = new javax.swing.JLabel();
        mutationOrganismClassJComboBox = new javax.swing.JComboBox<>();
        mutationDescriptionJTextField = new javax.swing.JTextField();
        mutationDesignationJLabel = new javax.swing.JLabel();
        mutationDesignationJTextField = new javax.swing.JTextField();
        mutationMethodJLabel = new javax.swing.JLabel();
        geneticFeatureCategoryJLabel = new javax.swing.JLabel();
        geneticFeatureCategoryJComboBox = new javax.swing.JComboBox<>();
        methodJLabel = new javax.swing.JLabel();
        mutationMethodJComboBox = new javax.swing.JComboBox<>();
        mutationResistanceJLabel = new javax.swing.JLabel();
        mutationResistanceJComboBox = new javax.swing.JComboBox<>();
        experimentJPanel = new javax.swing.JPanel();
        experimentPersonJLabel = new javax.swing.JLabel();
        experimentPersonJComboBox = new javax.swing.JComboBox<>();
        experimentTypeJLabel = new javax.swing.JLabel();
        mutationSequencingJCheckBox = new javax.swing.JCheckBox();
        plantGenotypingJCheckBox = new javax.swing.JCheckBox();
        plantInsertionSequencingJCheckBox = new javax.swing.JCheckBox();
        seedBatchSegregationProfilingJCheckBox = new javax.swing.JCheckBox();
        seedBatchHarvestJCheckBox = new javax.swing.JCheckBox();
        plantPhenotypingJCheckBox = new javax.swing.JCheckBox();
        seedBatchGerminationJjCheckBox = new javax.swing.JCheckBox();
        seedBatchPhenotypingJCheckBox = new javax.swing.JCheckBox();
        mutationGenotypingJCheckBox = new javax.swing.JCheckBox();
        selectAllExperimentTypesJButton = new javax.swing.JButton();
        unselectAllExperimentTypesJButton = new javax.swing.JButton();
        plantJPanel = new javax.swing.JPanel();
        plantPhenotypeJLabel = new javax.swing.JLabel();
        plantPhenotypeJTextField = new javax.swing.JTextField();
        lineJToolBar = new javax.swing.JToolBar();
        filler5 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        jLabel13 = new javax.swing.JLabel();
        plantJToolBar = new javax.swing.JToolBar();
        filler6 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        jLabel14 = new javax.swing.JLabel();
        mutationJToolBar = new javax.swing.JToolBar();
        filler7 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        jLabel15 = new javax.swing.JLabel();
        experimentJToolBar = new javax.swing.JToolBar();
        filler8 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        jLabel16 = new javax.swing.JLabel();
        parentLineJPanel = new javax.swing.JPanel();
        parentPlantLineNameJLabel = new javax.swing.JLabel();
        parentlineNameJTextField = new javax.swing.JTextField();
        parentLineJToolBar = new javax.swing.JToolBar();
        filler10 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        jLabel1 = new javax.swing.JLabel();

        // Zero minimum width with a 250-pixel height lets the output area shrink horizontally
        // while keeping room for a few rows.
        setMinimumSize(new java.awt.Dimension(0, 250));
        setPreferredSize(new java.awt.Dimension(941, 250));

        jSplitPane1.setBorder(null);
        jSplitPane1.setMinimumSize(new java.awt.Dimension(253, 210));
        // One-touch expandable arrows let the user collapse either the search form or the results
        // with a single click.
        jSplitPane1.setOneTouchExpandable(true);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        // Vertical orientation stacks the action buttons in a column to the left of the results
        // table.
        jToolBar1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar1.setRollover(true);

        viewSelectedPlantLinesJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/output/resources/icon_view_24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(viewSelectedPlantLinesJButton, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.viewSelectedPlantLinesJButton.text")); // NOI18N
        viewSelectedPlantLinesJButton.setToolTipText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.viewSelectedPlantLinesJButton.toolTipText")); // NOI18N
        // Starts disabled; initSpecificComponents hands this button and the other four action
        // buttons to the results table through setButtonsToNotify.
        viewSelectedPlantLinesJButton.setEnabled(false);
        viewSelectedPlantLinesJButton.setFocusable(false);
        viewSelectedPlantLinesJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        viewSelectedPlantLinesJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Each listener created in this method only forwards its event to the matching
        // ...ActionPerformed method further down.
        viewSelectedPlantLinesJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewSelectedPlantLinesJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(viewSelectedPlantLinesJButton);

        exportSelectedPlantLinesJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/output/resources/icon_export_24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(exportSelectedPlantLinesJButton, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.exportSelectedPlantLinesJButton.text")); // NOI18N
        exportSelectedPlantLinesJButton.setToolTipText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.exportSelectedPlantLinesJButton.toolTipText")); // NOI18N
        exportSelectedPlantLinesJButton.setEnabled(false);
        exportSelectedPlantLinesJButton.setFocusable(false);
        exportSelectedPlantLinesJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        exportSelectedPlantLinesJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        exportSelectedPlantLinesJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportSelectedPlantLinesJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(exportSelectedPlantLinesJButton);

        exportSelectedPlantLinesInCsvJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/output/resources/icon_export_CSV_24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(exportSelectedPlantLinesInCsvJButton, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.exportSelectedPlantLinesInCsvJButton.text")); // NOI18N
        exportSelectedPlantLinesInCsvJButton.setToolTipText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.exportSelectedPlantLinesInCsvJButton.toolTipText")); // NOI18N
        exportSelectedPlantLinesInCsvJButton.setEnabled(false);
        exportSelectedPlantLinesInCsvJButton.setFocusable(false);
        exportSelectedPlantLinesInCsvJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        exportSelectedPlantLinesInCsvJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        exportSelectedPlantLinesInCsvJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportSelectedPlantLinesInCsvJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(exportSelectedPlantLinesInCsvJButton);

        duplicateJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/plantline/resources/icon_copy_24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(duplicateJButton, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.duplicateJButton.text")); // NOI18N
        duplicateJButton.setToolTipText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.duplicateJButton.toolTipText")); // NOI18N
        duplicateJButton.setEnabled(false);
        duplicateJButton.setFocusable(false);
        duplicateJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        duplicateJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        duplicateJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                duplicateJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(duplicateJButton);
        duplicateJButton.getAccessibleContext().setAccessibleDescription(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.duplicateJButton.AccessibleContext.accessibleDescription")); // NOI18N

        generateMTAJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/output/resources/MTA_Bis_24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(generateMTAJButton, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.generateMTAJButton.text")); // NOI18N
        generateMTAJButton.setEnabled(false);
        generateMTAJButton.setFocusable(false);
        generateMTAJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        generateMTAJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        generateMTAJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateMTAJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(generateMTAJButton);
        jToolBar1.add(filler1);

        // Empty five-column model: alarm, line name, secondary names, species and genetic-feature
        // count. No cell is editable, and only the secondary-names column declares String as its
        // class while the others declare Object, which decides how the row sorter compares a
        // column that has no comparator of its own.
        resultsJTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Alarm", "Line name", "Secondaries names", "Species", "Nb of genetic features"
            }
        ) {
            // Indexed by model column, so types[4] belongs to the genetic-feature column that the
            // sorter later gives a collection comparator.
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Object.class, java.lang.String.class, java.lang.Object.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            // Returns the declared class for the column; an index above 4 would throw
            // ArrayIndexOutOfBoundsException, as the array has exactly five entries.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            // Always false, so double-clicking a row never starts an edit and the row can be used
            // to open the line instead.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Row height of 20 pixels with a 3-pixel margin between rows.
        resultsJTable.setRowHeight(20);
        resultsJTable.setRowMargin(3);
        resultsJTable.setSelectionBackground(SystemColor.textHighlight);
        resultsJTable.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Several separate ranges of rows may be selected at once, so the action handlers receive
        // a list; the duplicate action uses only its first entry.
        resultsJTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        resultsJTable.setShowVerticalLines(false);
        jScrollPane1.setViewportView(resultsJTable);
        // The model set just above has five columns, so this block runs; the bundle texts set here
        // replace the English header names written in the model.
        if (resultsJTable.getColumnModel().getColumnCount() > 0) {
            // The alarm column is capped at 70 pixels and drawn by SeedBatchAlarmsRenderer instead
            // of the default renderer.
            resultsJTable.getColumnModel().getColumn(0).setMaxWidth(70);
            resultsJTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.resultsJTable.columnModel.title4")); // NOI18N
            resultsJTable.getColumnModel().getColumn(0).setCellRenderer(new SeedBatchAlarmsRenderer());
            resultsJTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.resultsJTable.columnModel.title0_1")); // NOI18N
            // The line-name column is drawn by PlantLineNameRenderer.
            resultsJTable.getColumnModel().getColumn(1).setCellRenderer(new PlantLineNameRenderer());
            resultsJTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.jTable1.columnModel.title2")); // NOI18N
            resultsJTable.getColumnModel().getColumn(3).setHeaderValue(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.jTable1.columnModel.title1_1")); // NOI18N
            resultsJTable.getColumnModel().getColumn(4).setHeaderValue(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.resultsJTable.columnModel.title3")); // NOI18N
            // The genetic-feature column is drawn by MutationsRenderer, and
            // prepareSortingForSearchLinesJTable gives the same column index its own comparator.
            resultsJTable.getColumnModel().getColumn(4).setCellRenderer(new MutationsRenderer());
        }

        // Right-hand panel: the action toolbar at its preferred width, the results scroll pane
        // taking the remaining width with a default of 410 pixels.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE))
        );
        // Toolbar and results share the full panel height, each with a default of 250 pixels.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
        );

        // The results side of the split pane.
        jSplitPane1.setRightComponent(jPanel2);

        // The search side needs at least 480 by 220 pixels; its preferred height is 896.
        jPanel7.setMinimumSize(new java.awt.Dimension(480, 220));
        jPanel7.setPreferredSize(new java.awt.Dimension(480, 896));

        // Search toolbar with an etched border; it cannot be dragged out of the window.
        jToolBar2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setMinimumSize(new java.awt.Dimension(206, 33));
        jToolBar2.setPreferredSize(new java.awt.Dimension(206, 25));

        // Search-all runs the unfiltered query and ignores everything typed or chosen in the form.
        searchAllPlantLinesJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/output/resources/icon_search_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(searchAllPlantLinesJButton, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.searchAllPlantLinesJButton.text")); // NOI18N
        searchAllPlantLinesJButton.setToolTipText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.searchAllPlantLinesJButton.toolTipText")); // NOI18N
        searchAllPlantLinesJButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        searchAllPlantLinesJButton.setFocusable(false);
        searchAllPlantLinesJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        searchAllPlantLinesJButton.setMaximumSize(new java.awt.Dimension(120, 20));
        searchAllPlantLinesJButton.setMinimumSize(new java.awt.Dimension(120, 20));
        searchAllPlantLinesJButton.setPreferredSize(new java.awt.Dimension(120, 20));
        searchAllPlantLinesJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        searchAllPlantLinesJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchAllPlantLinesJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(searchAllPlantLinesJButton);

        // Runs the criteria search built from every field of the form.
        searchPlantLineJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/output/resources/icon_search_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(searchPlantLineJButton, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.searchPlantLineJButton.text")); // NOI18N
        searchPlantLineJButton.setToolTipText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.searchPlantLineJButton.toolTipText")); // NOI18N
        searchPlantLineJButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        searchPlantLineJButton.setFocusable(false);
        searchPlantLineJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        searchPlantLineJButton.setMaximumSize(new java.awt.Dimension(185, 18));
        searchPlantLineJButton.setPreferredSize(new java.awt.Dimension(185, 18));
        searchPlantLineJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        searchPlantLineJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchPlantLineJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(searchPlantLineJButton);

        // The help label carries its text in the tooltip only; no listener is attached, so
        // clicking it does nothing.
        helpJLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/core/gui/actions/resources/help_20px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(helpJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.helpJLabel.text")); // NOI18N
        helpJLabel.setToolTipText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.helpJLabel.toolTipText")); // NOI18N
        helpJLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        helpJLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jToolBar2.add(helpJLabel);

        // Clears the form without running a search.
        org.openide.awt.Mnemonics.setLocalizedText(resetJButton, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.resetJButton.text")); // NOI18N
        resetJButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        resetJButton.setFocusable(false);
        resetJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        resetJButton.setMaximumSize(new java.awt.Dimension(53, 20));
        resetJButton.setMinimumSize(new java.awt.Dimension(51, 20));
        resetJButton.setPreferredSize(new java.awt.Dimension(53, 20));
        resetJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        resetJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(resetJButton);
        // Spacers after the reset button: 10 pixels fixed, then a stretchable one, then 5 pixels
        // fixed.
        jToolBar2.add(filler2);
        jToolBar2.add(filler3);
        jToolBar2.add(filler4);

        // Scroll pane around the criteria form, at least 460 by 220 pixels.
        jScrollPane2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jScrollPane2.setMinimumSize(new java.awt.Dimension(460, 220));
        jScrollPane2.setPreferredSize(new java.awt.Dimension(460, 220));

        // The form panel is fixed at 1640 pixels high, far taller than the 220-pixel scroll pane,
        // so the form scrolls vertically; adding rows or sections may require raising this height.
        jPanel1.setMinimumSize(new java.awt.Dimension(460, 1640));
        jPanel1.setPreferredSize(new java.awt.Dimension(460, 1640));

        org.openide.awt.Mnemonics.setLocalizedText(lineOrMutationJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineOrMutationJLabel.text")); // NOI18N
        lineOrMutationJLabel.setToolTipText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineOrMutationJLabel.toolTipText")); // NOI18N

        // Initial text comes from the bundle; if that value were non-empty it would pre-fill the
        // field and take part in every search.
        lineOrMutationJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineOrMutationJTextField.text")); // NOI18N
        // Pressing Enter in this field reaches lineOrMutationJTextFieldActionPerformed, which is
        // empty, so Enter does not start a search.
        lineOrMutationJTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineOrMutationJTextFieldActionPerformed(evt);
            }
        });

        // One row: label, an 18-pixel gap, then the text field stretching to the panel edge.
        javax.swing.GroupLayout lineOrMutationJPanelLayout = new javax.swing.GroupLayout(lineOrMutationJPanel);
        lineOrMutationJPanel.setLayout(lineOrMutationJPanelLayout);
        lineOrMutationJPanelLayout.setHorizontalGroup(
            lineOrMutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(lineOrMutationJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lineOrMutationJLabel)
                .addGap(18, 18, 18)
                .addComponent(lineOrMutationJTextField)
                .addContainerGap())
        );
        lineOrMutationJPanelLayout.setVerticalGroup(
            lineOrMutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(lineOrMutationJPanelLayout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(lineOrMutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lineOrMutationJLabel)
                    .addComponent(lineOrMutationJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Labels and fields of the line section take their texts from the bundle under keys named
        // after each component.
        org.openide.awt.Mnemonics.setLocalizedText(lineNamejLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineNamejLabel.text")); // NOI18N

        lineNameJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineNameJTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(lineSecondaryNameJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineSecondaryNameJLabel.text")); // NOI18N

        lineSecondaryNameJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineSecondaryNameJTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(lineSourceJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineSourceJLabel.text")); // NOI18N

        lineSourceJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineSourceJTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(lineArticlejLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineArticlejLabel.text")); // NOI18N

        lineArticleJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineArticleJTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(lineSpecieJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineSpecieJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(lineEcotypeJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.lineEcotypeJLabel.text")); // NOI18N

        // The handler this listener calls is empty; the ecotype reload comes from the listener
        // that initSpecificComponents adds to the same combo.
        lineSpecieJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineSpecieJComboBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(linePersonJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.linePersonJLabel.text")); // NOI18N

        // Forwards to an empty handler, so choosing a line person has no effect until a search is
        // run.
        linePersonJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                linePersonJComboBoxActionPerformed(evt);
            }
        });

        // Grey header band of the seed-batch subsection, nested inside the line section.
        seedBatchJToolBar.setBackground(new java.awt.Color(204, 204, 204));
        seedBatchJToolBar.setFloatable(false);
        seedBatchJToolBar.setRollover(true);
        seedBatchJToolBar.add(filler9);

        // Bold 13-point title shown in the seed-batch header band.
        jLabel17.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel17, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.jLabel17.text")); // NOI18N
        seedBatchJToolBar.add(jLabel17);

        seedBatchPhenotypeJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchPhenotypeJTextField.text")); // NOI18N
        // Enter in the seed-batch phenotype field reaches an empty handler.
        seedBatchPhenotypeJTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seedBatchPhenotypeJTextFieldActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(seedBatchPhenotypeJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchPhenotypeJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(seedBatchIdJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchIdJLabel.text")); // NOI18N
        seedBatchIdJLabel.setToolTipText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchIdJLabel.toolTipText")); // NOI18N

        seedBatchIdJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchIdJTextField.text")); // NOI18N
        seedBatchIdJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchIdJTextField.toolTipText")); // NOI18N
        // Enter in the seed-batch id field reaches an empty handler; the barcode lookup happens
        // only when the search button is pressed.
        seedBatchIdJTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seedBatchIdJTextFieldActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(seedBatchIdentifierJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchIdentifierJLabel.text")); // NOI18N

        seedBatchIdentifierJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchIdentifierJTextField.text")); // NOI18N
        seedBatchIdentifierJTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seedBatchIdentifierJTextFieldActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(seedBatchHarvestDateJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchHarvestDateJLabel.text")); // NOI18N

        // Grey background for the harvest date chooser.
        seedBatchHarvestDateJDateChooser.setBackground(new java.awt.Color(204, 204, 204));

        // Seed-batch subsection rows: id, identifier, phenotype and harvest date, with labels in
        // one column and inputs stretching in the next.
        javax.swing.GroupLayout seedBatchJPanelLayout = new javax.swing.GroupLayout(seedBatchJPanel);
        seedBatchJPanel.setLayout(seedBatchJPanelLayout);
        seedBatchJPanelLayout.setHorizontalGroup(
            seedBatchJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(seedBatchJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(seedBatchJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(seedBatchIdJLabel)
                    .addComponent(seedBatchIdentifierJLabel)
                    .addComponent(seedBatchPhenotypeJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(seedBatchHarvestDateJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(seedBatchJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(seedBatchHarvestDateJDateChooser, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(seedBatchIdentifierJTextField)
                    .addComponent(seedBatchIdJTextField)
                    .addComponent(seedBatchPhenotypeJTextField))
                .addContainerGap())
        );
        seedBatchJPanelLayout.setVerticalGroup(
            seedBatchJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(seedBatchJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(seedBatchJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(seedBatchIdJLabel)
                    .addComponent(seedBatchIdJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(seedBatchJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(seedBatchIdentifierJLabel)
                    .addComponent(seedBatchIdentifierJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(seedBatchJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(seedBatchPhenotypeJLabel)
                    .addComponent(seedBatchPhenotypeJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(seedBatchJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(seedBatchHarvestDateJLabel)
                    .addComponent(seedBatchHarvestDateJDateChooser, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Label and checkbox for the no-recent-seed-batches option; searchPlantLinesByCriteria
        // reads the checkbox directly while it runs instead of receiving it as a parameter.
        org.openide.awt.Mnemonics.setLocalizedText(noRecentSeedBatchesJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.noRecentSeedBatchesJLabel.text_1")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(noRecentSeedBatchesJCheckBox, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.noRecentSeedBatchesJCheckBox.text")); // NOI18N

        // Line section: name, secondary name, source, article, species, ecotype, person and the
        // no-recent option, then the seed-batch header and subsection stretching across the full
        // width.
        javax.swing.GroupLayout lineJPanelLayout = new javax.swing.GroupLayout(lineJPanel);
        lineJPanel.setLayout(lineJPanelLayout);
        lineJPanelLayout.setHorizontalGroup(
            lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, lineJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(seedBatchJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(lineJPanelLayout.createSequentialGroup()
                        .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lineNamejLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lineSecondaryNameJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lineSourceJLabel)
                            .addComponent(lineArticlejLabel)
                            .addComponent(lineSpecieJLabel)
                            .addComponent(lineEcotypeJLabel)
                            .addComponent(linePersonJLabel)
                            .addComponent(noRecentSeedBatchesJLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(lineJPanelLayout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(noRecentSeedBatchesJCheckBox)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(linePersonJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lineEcotypeJComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lineSpecieJComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lineArticleJTextField, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(lineSourceJTextField, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(lineNameJTextField)
                            .addComponent(lineSecondaryNameJTextField))))
                .addContainerGap())
            .addComponent(seedBatchJToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertical order of the line rows, 18 pixels apart, ending with the seed-batch header at
        // 25 pixels and its subsection.
        lineJPanelLayout.setVerticalGroup(
            lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(lineJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lineNamejLabel)
                    .addComponent(lineNameJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lineSecondaryNameJLabel)
                    .addComponent(lineSecondaryNameJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lineSourceJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lineSourceJLabel))
                .addGap(18, 18, 18)
                .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lineArticleJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lineArticlejLabel))
                .addGap(18, 18, 18)
                .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lineSpecieJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lineSpecieJLabel))
                .addGap(18, 18, 18)
                .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lineEcotypeJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lineEcotypeJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(linePersonJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(linePersonJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(lineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(noRecentSeedBatchesJCheckBox)
                    .addComponent(noRecentSeedBatchesJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seedBatchJToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seedBatchJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Zero minimum size lets the mutation panel be squeezed by the enclosing layout.
        mutationJPanel.setMinimumSize(new java.awt.Dimension(0, 0));

        org.openide.awt.Mnemonics.setLocalizedText(mutationGeneNameJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationGeneNameJLabel.text")); // NOI18N

        mutationGeneNameJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationGeneNameJTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(mutationDescriptionLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationDescriptionLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(mutationOrganismClassJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationOrganismClassJLabel.text")); // NOI18N

        // The organism class combo is fixed at 28 pixels high while free to stretch in width.
        mutationOrganismClassJComboBox.setMaximumSize(new java.awt.Dimension(32767, 28));
        mutationOrganismClassJComboBox.setPreferredSize(new java.awt.Dimension(14, 28));

        mutationDescriptionJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationDescriptionJTextField.text")); // NOI18N
        // Enter in the mutation description field reaches an empty handler.
        mutationDescriptionJTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mutationDescriptionJTextFieldActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(mutationDesignationJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationDesignationJLabel.text")); // NOI18N

        mutationDesignationJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationDesignationJTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(mutationMethodJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationMethodJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(geneticFeatureCategoryJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.geneticFeatureCategoryJLabel.text")); // NOI18N

        // Placeholder items from the designer; initSpecificComponents replaces this model with the
        // empty, endogenous and transgenesis labels.
        geneticFeatureCategoryJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Each category change rebuilds the mutation method list through
        // geneticFeatureCategoryJComboBoxActionPerformed.
        geneticFeatureCategoryJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                geneticFeatureCategoryJComboBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(methodJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.methodJLabel.text")); // NOI18N

        // Placeholder items, replaced by an empty model in initSpecificComponents and later by the
        // method list of the chosen category.
        mutationMethodJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        org.openide.awt.Mnemonics.setLocalizedText(mutationResistanceJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationResistanceJLabel.text")); // NOI18N

        mutationResistanceJComboBox.setMaximumSize(new java.awt.Dimension(32767, 28));

        // Mutation section: the category and method combos side by side under their own labels,
        // then designation, gene name, description, organism class and resistance rows.
        javax.swing.GroupLayout mutationJPanelLayout = new javax.swing.GroupLayout(mutationJPanel);
        mutationJPanel.setLayout(mutationJPanelLayout);
        mutationJPanelLayout.setHorizontalGroup(
            mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mutationJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mutationJPanelLayout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(geneticFeatureCategoryJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(geneticFeatureCategoryJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(mutationJPanelLayout.createSequentialGroup()
                                .addComponent(methodJLabel)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(mutationMethodJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(mutationJPanelLayout.createSequentialGroup()
                        .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(mutationGeneNameJLabel)
                            .addComponent(mutationDesignationJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(mutationDescriptionLabel)
                            .addComponent(mutationOrganismClassJLabel)
                            .addComponent(mutationMethodJLabel)
                            .addComponent(mutationResistanceJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(mutationResistanceJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(mutationGeneNameJTextField)
                            .addComponent(mutationDesignationJTextField)
                            .addComponent(mutationDescriptionJTextField)
                            .addComponent(mutationOrganismClassJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertical layout of the mutation rows, with the category and method pair placed first.
        mutationJPanelLayout.setVerticalGroup(
            mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mutationJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(mutationResistanceJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(mutationJPanelLayout.createSequentialGroup()
                        .addComponent(mutationMethodJLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(geneticFeatureCategoryJLabel)
                            .addComponent(methodJLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(geneticFeatureCategoryJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(mutationMethodJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(mutationDesignationJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(mutationDesignationJLabel))
                        .addGap(18, 18, 18)
                        .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(mutationGeneNameJLabel)
                            .addComponent(mutationGeneNameJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(mutationDescriptionLabel)
                            .addComponent(mutationDescriptionJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(mutationJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(mutationOrganismClassJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(mutationOrganismClassJLabel))
                        .addGap(18, 18, 18)
                        .addComponent(mutationResistanceJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        org.openide.awt.Mnemonics.setLocalizedText(experimentPersonJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.experimentPersonJLabel.text")); // NOI18N

        // The experiment person combo is fixed at 28 pixels high and may stretch in width.
        experimentPersonJComboBox.setMaximumSize(new java.awt.Dimension(32767, 28));
        experimentPersonJComboBox.setMinimumSize(new java.awt.Dimension(14, 28));
        experimentPersonJComboBox.setPreferredSize(new java.awt.Dimension(14, 28));
        // Choosing an experiment person enables and ticks the experiment-type checkboxes; choosing
        // the null entry unticks and disables them.
        experimentPersonJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                experimentPersonJComboBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(experimentTypeJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.experimentTypeJLabel.text")); // NOI18N
        // The experiment-type label, the nine checkboxes and both bulk buttons all start disabled;
        // enableExperimentTypesComponents turns them on once a person is chosen.
        experimentTypeJLabel.setEnabled(false);

        // Each checkbox here corresponds to one type key added by getSelectedExperimentTypes when
        // it is ticked.
        org.openide.awt.Mnemonics.setLocalizedText(mutationSequencingJCheckBox, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationSequencingJCheckBox.text")); // NOI18N
        mutationSequencingJCheckBox.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(plantGenotypingJCheckBox, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.plantGenotypingJCheckBox.text")); // NOI18N
        plantGenotypingJCheckBox.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(plantInsertionSequencingJCheckBox, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.plantInsertionSequencingJCheckBox.text")); // NOI18N
        plantInsertionSequencingJCheckBox.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(seedBatchSegregationProfilingJCheckBox, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchSegregationProfilingJCheckBox.text")); // NOI18N
        seedBatchSegregationProfilingJCheckBox.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(seedBatchHarvestJCheckBox, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchHarvestJCheckBox.text")); // NOI18N
        seedBatchHarvestJCheckBox.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(plantPhenotypingJCheckBox, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.plantPhenotypingJCheckBox.text")); // NOI18N
        plantPhenotypingJCheckBox.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(seedBatchGerminationJjCheckBox, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchGerminationJjCheckBox.text")); // NOI18N
        seedBatchGerminationJjCheckBox.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(seedBatchPhenotypingJCheckBox, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.seedBatchPhenotypingJCheckBox.text")); // NOI18N
        seedBatchPhenotypingJCheckBox.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(mutationGenotypingJCheckBox, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.mutationGenotypingJCheckBox.text")); // NOI18N
        mutationGenotypingJCheckBox.setEnabled(false);

        // Ticks all nine experiment-type checkboxes through setExperimentTypesCheckBoxesSelected.
        org.openide.awt.Mnemonics.setLocalizedText(selectAllExperimentTypesJButton, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.selectAllExperimentTypesJButton.text")); // NOI18N
        selectAllExperimentTypesJButton.setEnabled(false);
        selectAllExperimentTypesJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectAllExperimentTypesJButtonActionPerformed(evt);
            }
        });

        // Unticks all nine experiment-type checkboxes; with a person still chosen the next search
        // will show the incomplete-criteria warning.
        org.openide.awt.Mnemonics.setLocalizedText(unselectAllExperimentTypesJButton, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.unselectAllExperimentTypesJButton.text")); // NOI18N
        unselectAllExperimentTypesJButton.setEnabled(false);
        unselectAllExperimentTypesJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unselectAllExperimentTypesJButtonActionPerformed(evt);
            }
        });

        // Experiment section: the person combo, then the type checkboxes in one column indented by
        // a pixel, with mutation genotyping on the row of the type label and the two bulk buttons
        // at the bottom.
        javax.swing.GroupLayout experimentJPanelLayout = new javax.swing.GroupLayout(experimentJPanel);
        experimentJPanel.setLayout(experimentJPanelLayout);
        experimentJPanelLayout.setHorizontalGroup(
            experimentJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(experimentJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(experimentJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(experimentPersonJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(experimentTypeJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(experimentJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(experimentPersonJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(experimentJPanelLayout.createSequentialGroup()
                        .addGroup(experimentJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(experimentJPanelLayout.createSequentialGroup()
                                .addGap(1, 1, 1)
                                .addGroup(experimentJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(plantGenotypingJCheckBox)
                                    .addComponent(mutationSequencingJCheckBox)
                                    .addComponent(plantPhenotypingJCheckBox)
                                    .addComponent(plantInsertionSequencingJCheckBox)
                                    .addComponent(seedBatchGerminationJjCheckBox)
                                    .addComponent(seedBatchHarvestJCheckBox)
                                    .addComponent(seedBatchPhenotypingJCheckBox)
                                    .addComponent(seedBatchSegregationProfilingJCheckBox)
                                    .addGroup(experimentJPanelLayout.createSequentialGroup()
                                        .addGap(12, 12, 12)
                                        .addComponent(selectAllExperimentTypesJButton)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(unselectAllExperimentTypesJButton))))
                            .addComponent(mutationGenotypingJCheckBox))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical order of the experiment rows, ending with the select-all and unselect-all
        // buttons on one baseline.
        experimentJPanelLayout.setVerticalGroup(
            experimentJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(experimentJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(experimentJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(experimentJPanelLayout.createSequentialGroup()
                        .addComponent(experimentPersonJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(experimentJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(experimentTypeJLabel)
                            .addComponent(mutationGenotypingJCheckBox)))
                    .addComponent(experimentPersonJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mutationSequencingJCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(plantGenotypingJCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(plantInsertionSequencingJCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(plantPhenotypingJCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seedBatchGerminationJjCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seedBatchHarvestJCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seedBatchPhenotypingJCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seedBatchSegregationProfilingJCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(experimentJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(selectAllExperimentTypesJButton)
                    .addComponent(unselectAllExperimentTypesJButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Plant section: a single phenotype field.
        org.openide.awt.Mnemonics.setLocalizedText(plantPhenotypeJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.plantPhenotypeJLabel.text")); // NOI18N

        plantPhenotypeJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.plantPhenotypeJTextField.text")); // NOI18N

        javax.swing.GroupLayout plantJPanelLayout = new javax.swing.GroupLayout(plantJPanel);
        plantJPanel.setLayout(plantJPanelLayout);
        plantJPanelLayout.setHorizontalGroup(
            plantJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(plantJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(plantPhenotypeJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(plantPhenotypeJTextField)
                .addContainerGap())
        );
        plantJPanelLayout.setVerticalGroup(
            plantJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(plantJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(plantJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(plantPhenotypeJLabel)
                    .addComponent(plantPhenotypeJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The line, plant, mutation, experiment and parent-line header bands share the same grey
        // background, 10-pixel indent and bold title as the seed-batch band.
        lineJToolBar.setBackground(new java.awt.Color(204, 204, 204));
        lineJToolBar.setFloatable(false);
        lineJToolBar.setRollover(true);
        lineJToolBar.add(filler5);

        jLabel13.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel13, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.jLabel13.text")); // NOI18N
        lineJToolBar.add(jLabel13);

        plantJToolBar.setBackground(new java.awt.Color(204, 204, 204));
        plantJToolBar.setFloatable(false);
        plantJToolBar.setRollover(true);
        plantJToolBar.add(filler6);

        jLabel14.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel14, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.jLabel14.text")); // NOI18N
        plantJToolBar.add(jLabel14);

        mutationJToolBar.setBackground(new java.awt.Color(204, 204, 204));
        mutationJToolBar.setFloatable(false);
        mutationJToolBar.setRollover(true);
        mutationJToolBar.add(filler7);

        jLabel15.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel15, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.jLabel15.text")); // NOI18N
        mutationJToolBar.add(jLabel15);

        experimentJToolBar.setBackground(new java.awt.Color(204, 204, 204));
        experimentJToolBar.setFloatable(false);
        experimentJToolBar.setRollover(true);
        experimentJToolBar.add(filler8);

        jLabel16.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel16, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.jLabel16.text")); // NOI18N
        experimentJToolBar.add(jLabel16);

        // Parent-line section: a single field for the parent line name.
        org.openide.awt.Mnemonics.setLocalizedText(parentPlantLineNameJLabel, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.parentPlantLineNameJLabel.text")); // NOI18N

        parentlineNameJTextField.setText(org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.parentlineNameJTextField.text")); // NOI18N

        javax.swing.GroupLayout parentLineJPanelLayout = new javax.swing.GroupLayout(parentLineJPanel);
        parentLineJPanel.setLayout(parentLineJPanelLayout);
        parentLineJPanelLayout.setHorizontalGroup(
            parentLineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(parentLineJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(parentPlantLineNameJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 182, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(parentlineNameJTextField))
        );
        parentLineJPanelLayout.setVerticalGroup(
            parentLineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(parentLineJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(parentLineJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(parentlineNameJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(parentPlantLineNameJLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        parentLineJToolBar.setBackground(new java.awt.Color(204, 204, 204));
        parentLineJToolBar.setFloatable(false);
        parentLineJToolBar.setRollover(true);
        parentLineJToolBar.add(filler10);

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(SearchPlantLinesTopComponent.class, "SearchPlantLinesTopComponent.jLabel1.text_2")); // NOI18N
        parentLineJToolBar.add(jLabel1);

        // All sections take the full form width inside a container gap.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lineOrMutationJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(plantJToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lineJToolBar, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(mutationJToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(plantJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(mutationJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lineJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(experimentJToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(experimentJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(parentLineJToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(parentLineJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical order of the form: line-or-mutation field, then the line, mutation, plant,
        // experiment and parent-line sections, each preceded by its 25-pixel header band.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(lineOrMutationJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lineJToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lineJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mutationJToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mutationJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(plantJToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(plantJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(experimentJToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(experimentJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(parentLineJToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(parentLineJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // The form panel becomes the scrolling view of the left scroll pane.
        jScrollPane2.setViewportView(jPanel1);

        // Left panel: search toolbar on top at its preferred height, the scrolling form filling
        // the rest.
        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar2, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The search side of the split pane.
        jSplitPane1.setLeftComponent(jPanel7);

        // The window itself holds only the split pane, stretched to fill it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @return the openedLinesComponents
     */
    public Map<Integer, PlantLineTopComponent> getOpenedLinesComponents() {
        // Returns the live map rather than a copy, so callers can add or remove editors and the
        // change is seen by openLine and refresh.
        return openedLinesComponents;
    }

    /**
     * Opens an editor for each selected row.
     */
    private void viewSelectedPlantLinesJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewSelectedPlantLinesJButtonActionPerformed
        openLinesSelected();
    }//GEN-LAST:event_viewSelectedPlantLinesJButtonActionPerformed

    /* (non-Javadoc)
     * @see velvitro.core.gui.output.IOpenedLines#openLinesSelected()
     */
    @Override
    public void openLinesSelected() {
        // Also the IOpenedLines entry point, since initSpecificComponents passes this window to
        // the results table through setOpenLine. With an empty selection the loop simply does
        // nothing.
        List<Line> selectedLines = ((SearchLinesJTable) resultsJTable).getSelectedLines();
        for (Line selectedLine : selectedLines) {
            openLine(selectedLine);
        }
    }

    /**
     * Shows the editor window of a line, creating it on first use. Each branch starts a progress
     * dialog whose task only queues the real work with invokeWhenUIReady, which runs it on the AWT
     * event thread once the main window is ready, where creating and opening windows is allowed.
     */
    public void openLine(final Line line) {
        // Looked up by line id, so two Line objects for the same database row share one editor
        // window.
        if (!openedLinesComponents.containsKey(line.getId())) { // The plant line component has not been opened
            ProgressUtils.showProgressDialogAndRun(new Runnable() {

                @Override
                public void run() {
                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Re-read the plant line from the database in order to have all parents even the grand parents
                                Line completeSelectedLine = coreService.getLineByIdWithParents(line.getId());
                                // The cast assumes the line reloaded by id is a PlantLine; any
                                // other Line subtype throws ClassCastException, which the catch
                                // below shows in a dialog.
                                PlantLineTopComponent tc = new PlantLineTopComponent((PlantLine) completeSelectedLine, true);
                                // Stored under the id of the line passed in before the window
                                // opens, so a later call for the same line takes the reuse branch.
                                openedLinesComponents.put(line.getId(), tc);
                                // open places the window in its mode; requestActive then brings it
                                // to the front and gives it focus, which needs it to be opened
                                // first.
                                tc.open();
                                tc.requestActive();
                            } catch (Throwable ex) {
                                exceptionManager.displayDialog(ex);
                            }
                        }
                    });
                }
            }, "Processing... Please, wait...");

        } else { // The plant line component has already been open
            // The reuse branch does not reload the line: the editor keeps the object it already
            // holds, and this branch has no catch block of its own.
            ProgressUtils.showProgressDialogAndRun(new Runnable() {

                @Override
                public void run() {
                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                        @Override
                        public void run() {
                            PlantLineTopComponent tc = openedLinesComponents.get(line.getId());
                            // Registered again with the plant perspective before opening, as the
                            // constructor does for this search window.
                            PerspectivesManager.addTopComponentForPlantPerspective(tc);
                            tc.open();
                            tc.requestActive();
                        }
                    });
                }
            }, "Processing... Please, wait...");
        }
    }

    /**
     * Reads every form field on the event thread, converting each lookup combo selection into its
     * id, with null for the leading empty entry, resolves a scanned barcode to a seed batch id,
     * warns about half-filled experiment criteria, and hands the values to
     * searchPlantLinesByCriteria.
     */
    private void searchPlantLineJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchPlantLineJButtonActionPerformed
        Integer lineSpecieId = null;
        // A null selection means the leading empty entry was chosen or nothing was selected, and
        // the id stays null so the species criterion is left out.
        if (lineSpecieJComboBox.getSelectedItem() != null) {
            lineSpecieId = ((Specie) lineSpecieJComboBox.getSelectedItem()).getId();
        }
        Integer lineEcotypeId = null;
        if (lineEcotypeJComboBox.getSelectedItem() != null) {
            lineEcotypeId = ((Ecotype) lineEcotypeJComboBox.getSelectedItem()).getId();
        }
        Integer linePersonId = null;
        if (linePersonJComboBox.getSelectedItem() != null) {
            linePersonId = ((Person) linePersonJComboBox.getSelectedItem()).getId();
        }
        Integer mutationMethodId = null;
        // The method combo holds MutationMethod objects or null even though its field is declared
        // as JComboBox<String>; getSelectedItem returns Object, so this cast works on those
        // objects.
        if (mutationMethodJComboBox.getSelectedItem() != null) {
            mutationMethodId = ((MutationMethod) mutationMethodJComboBox.getSelectedItem()).getId();
        }
        Integer mutationOrganismClassId = null;
        if (mutationOrganismClassJComboBox.getSelectedItem() != null) {
            mutationOrganismClassId = ((OrganismClass) mutationOrganismClassJComboBox.getSelectedItem()).getId();
        }
        Integer mutationResistanceId = null;
        if (mutationResistanceJComboBox.getSelectedItem() != null) {
            mutationResistanceId = ((Resistance) mutationResistanceJComboBox.getSelectedItem()).getId();
        }

        // getDate returns null when no date has been picked; the constructor disables the date
        // editor, so a date can only come from the calendar popup.
        Date seedBatchHarvestDate = seedBatchHarvestDateJDateChooser.getDate();

        // The seed batch id entered might be a barcode
        String seedBatchId = plantService.getSeedBatchIdFromBarcode(seedBatchIdJTextField.getText());
        // A null result means the text was not matched to a barcode, and the typed text is then
        // used as the seed batch id unchanged.
        if (seedBatchId == null) {
            seedBatchId = seedBatchIdJTextField.getText();
        }

        // Unlike the other combos, the experiment person is passed on as the whole Person object
        // together with the list of type keys.
        Person experimentPerson = (Person) experimentPersonJComboBox.getSelectedItem();
        // Always a list, possibly empty, never null.
        List<String> experimentTypes = getSelectedExperimentTypes();

        // Display a dialog box to warn the user in case of incomplete experiment criteria
        if ((experimentPerson == null && experimentTypes != null && !experimentTypes.isEmpty())
                || (experimentPerson != null && (experimentTypes == null || experimentTypes.isEmpty()))) {
            // A warning only: the search below still runs with both values as they stand. For
            // example, choosing a person and then pressing unselect all leaves an empty type list,
            // so this dialog appears before the search goes ahead.
            JOptionPane.showMessageDialog(this,
                    coreMessage.get("researchExperimentCriteriaIncomplete"),
                    "A research criteria has been ignored",
                    JOptionPane.WARNING_MESSAGE);
        }

        // Passes true for showAllColumn, whereas the search-all button passes false.
        searchPlantLinesByCriteria(true,
                lineOrMutationJTextField.getText(),
                lineNameJTextField.getText(),
                lineSecondaryNameJTextField.getText(),
                lineSourceJTextField.getText(),
                lineArticleJTextField.getText(),
                lineSpecieId,
                lineEcotypeId,
                linePersonId,
                mutationMethodId,
                mutationDesignationJTextField.getText(),
                mutationGeneNameJTextField.getText(),
                mutationDescriptionJTextField.getText(),
                mutationOrganismClassId,
                mutationResistanceId,
                plantPhenotypeJTextField.getText(),
                seedBatchId,
                seedBatchIdentifierJTextField.getText(),
                seedBatchPhenotypeJTextField.getText(),
                seedBatchHarvestDate,
                experimentPerson,
                experimentTypes,
                parentlineNameJTextField.getText());
    }//GEN-LAST:event_searchPlantLineJButtonActionPerformed

    /**
     * Maps each ticked checkbox to a fixed type key, always in this order whatever order the boxes
     * were ticked in; with nothing ticked it returns an empty list. For example, ticking
     * seed-batch harvest and then plant genotyping gives plantGenotyping followed by
     * seedBatchHarvest.
     */
    private List<String> getSelectedExperimentTypes() {
        List<String> experimentTypes = new ArrayList<>();
        if (plantGenotypingJCheckBox.isSelected()) {
            experimentTypes.add("plantGenotyping");
        }
        if (plantInsertionSequencingJCheckBox.isSelected()) {
            // The insertion-sequencing checkbox maps to the plantTransgenesisLocusSequencing key,
            // whose text differs from the checkbox name.
            experimentTypes.add("plantTransgenesisLocusSequencing");
        }
        if (plantPhenotypingJCheckBox.isSelected()) {
            experimentTypes.add("plantPhenotyping");
        }
        if (seedBatchPhenotypingJCheckBox.isSelected()) {
            experimentTypes.add("seedBatchPhenotyping");
        }
        if (seedBatchSegregationProfilingJCheckBox.isSelected()) {
            experimentTypes.add("seedBatchSegregationProfiling");
        }
        if (seedBatchGerminationJjCheckBox.isSelected()) {
            experimentTypes.add("seedBatchGermination");
        }
        if (seedBatchHarvestJCheckBox.isSelected()) {
            experimentTypes.add("seedBatchHarvest");
        }
        if (mutationSequencingJCheckBox.isSelected()) {
            experimentTypes.add("mutationSequencing");
        }
        if (mutationGenotypingJCheckBox.isSelected()) {
            experimentTypes.add("mutationGenotyping");
        }
        return experimentTypes;
    }

    /**
     * Depth-first walk over the container tree that disables the first JTextField it meets and
     * stops there, returning true once one is found and false when the tree holds none. Both
     * export handlers run it on their JFileChooser before showing it.
     */
    private boolean disableTF(Container c) {
        Component[] cmps = c.getComponents();
        for (Component cmp : cmps) {
            if (cmp instanceof JTextField) {
                ((JTextField) cmp).setEnabled(false);
                return true;
            }
            // Every Swing component is a Container, so this recursion descends into buttons, lists
            // and other components as well as panels.
            if (cmp instanceof Container) {
                if (disableTF((Container) cmp)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same depth-first walk as disableTF, but it disables the first JComboBox found and stops
     * there, returning whether one was found.
     */
    private boolean disableCB(Container c) {
        Component[] cmps = c.getComponents();
        for (Component cmp : cmps) {
            if (cmp instanceof JComboBox) {
                ((JComboBox) cmp).setEnabled(false);
                return true;
            }
            if (cmp instanceof Container) {
                if (disableCB((Container) cmp)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Casts each selected line to PlantLine, asks for a target folder, creates a timestamped
     * subfolder inside it and then opens one modal ExportPlantLineJDialog per line in turn, ending
     * with a message that names the subfolder.
     */
    private void exportSelectedPlantLinesJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportSelectedPlantLinesJButtonActionPerformed
        List<Line> selectedLines = ((SearchLinesJTable) resultsJTable).getSelectedLines();
        List<PlantLine> plantLines = new ArrayList<PlantLine>();
        for (Line selectedLine : selectedLines) {
            // The cast assumes the table holds only plant lines; any other Line subtype throws
            // here, before the chooser appears.
            plantLines.add((PlantLine) selectedLine);
        }

        // The chooser opens in the application workspace folder and has the application export
        // folder preselected.
        JFileChooser chooser = new JFileChooser(coreService.getApplicationWorkspaceDir());
        chooser.setDialogTitle("Select a folder to export the selected plant lines");
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setMultiSelectionEnabled(false);
        chooser.setAcceptAllFileFilterUsed(false);
        // Only folders can be chosen and the accept-all filter is removed, so the folder filter
        // below is the only one offered.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Disables the chooser's first text field found by the depth-first walk.
        disableTF(chooser);
        chooser.setSelectedFile(coreService.getApplicationExportDir());
        // Lists folders only; plain files are hidden from the chooser.
        chooser.setFileFilter(new FileFilter() {

            public boolean accept(File file) {
                return file.isDirectory();
            }

            public String getDescription() {
                return "Directory";
            }
        });
        // Any result other than approve, such as cancel or closing the chooser, returns before
        // anything is created.
        if (chooser.showDialog(WindowManager.getDefault().getMainWindow(), "Next") != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // Builds the subfolder name from the current time with a 24-hour clock: an export at
        // 14:05:09 on day 3 of month 7 gives VelviTro_Export_yyyy-07-03_14-05-09 with the year in
        // place of yyyy. Two exports within the same second get the same name and share one
        // folder.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        File dir = chooser.getSelectedFile();
        // If the selected file does not exist on disk, the chooser's current directory is used as
        // the parent instead.
        if (!dir.exists()) {
            dir = chooser.getCurrentDirectory();
        }
        if (dir.exists()) {
            File dirPath = new File(dir, "VelviTro_Export_" + format.format(new Date()));
            // Creates the subfolder inside the chosen folder, along with any missing parent
            // folders.
            dirPath.mkdirs();

            for (PlantLine plantLine : plantLines) {
                // Each dialog is modal, so setVisible blocks until it closes and the lines are
                // exported one after another into the same subfolder.
                ExportPlantLineJDialog dialog = new ExportPlantLineJDialog(WindowManager.getDefault().getMainWindow(), true, plantLine, dirPath);
                WindowUtils.centerOnParent(dialog, true);
                dialog.setVisible(true);
            }
            // Shown once the last dialog has closed, naming the absolute path of the subfolder.
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "Export completed. The files have been generated in the " + dirPath.getAbsolutePath() + " directory.",
                    "Export completed",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            // Reached only when neither the selected file nor the chooser's current directory
            // exists; the dialog shows the localized directoryDoesNotExist text.
            DialogDescriptor descriptor = new DialogDescriptor(coreMessage.get("directoryDoesNotExist"), "Error",
                    true, DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.NO_OPTION, null);
            DialogDisplayer.getDefault().createDialog(descriptor).setVisible(true);
        }
    }//GEN-LAST:event_exportSelectedPlantLinesJButtonActionPerformed

    private void searchAllPlantLinesJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchAllPlantLinesJButtonActionPerformed
        // Passes false for showAllColumn; the criteria search passes true.
        searchAllPlantLines(false);
    }//GEN-LAST:event_searchAllPlantLinesJButtonActionPerformed

    /**
     * Clears every text field and the harvest date, returns the lookup combos to their leading
     * null entry and the category combo to its empty label. setSelectedIndex makes each combo fire
     * its action listener, so the category handler empties the method list and the experiment
     * person handler resets the experiment state; the explicit calls at the end do the same again.
     */
    private void resetJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetJButtonActionPerformed
        lineOrMutationJTextField.setText("");
        lineNameJTextField.setText("");
        lineSecondaryNameJTextField.setText("");
        lineSourceJTextField.setText("");
        lineArticleJTextField.setText("");
        // setSelectedIndex(0) on an empty combo throws IllegalArgumentException, so the lookup
        // combos are reset only when they hold items.
        if (lineSpecieJComboBox.getItemCount() != 0) {
            lineSpecieJComboBox.setSelectedIndex(0);
        }
        if (linePersonJComboBox.getItemCount() != 0) {
            linePersonJComboBox.setSelectedIndex(0);
        }
        if (lineEcotypeJComboBox.getItemCount() != 0) {
            // Selecting the null ecotype entry; the ecotype list itself keeps the entries loaded
            // for the last chosen species.
            lineEcotypeJComboBox.setSelectedIndex(0);
        }
        noRecentSeedBatchesJCheckBox.setSelected(false);

        // Selects the empty category, which fires the category handler and replaces the method
        // list with an empty model.
        geneticFeatureCategoryJComboBox.setSelectedIndex(0);
        mutationDesignationJTextField.setText("");
        mutationGeneNameJTextField.setText("");
        mutationDescriptionJTextField.setText("");
        if (mutationOrganismClassJComboBox.getItemCount() != 0) {
            mutationOrganismClassJComboBox.setSelectedIndex(0);
        }
        if (mutationResistanceJComboBox.getItemCount() != 0) {
            mutationResistanceJComboBox.setSelectedIndex(0);
        }

        plantPhenotypeJTextField.setText("");

        seedBatchIdJTextField.setText("");
        seedBatchIdentifierJTextField.setText("");
        seedBatchPhenotypeJTextField.setText("");
        // A null date clears the chooser, so the search sends no harvest date.
        seedBatchHarvestDateJDateChooser.setDate(null);

        // Fires experimentPersonJComboBoxActionPerformed with a null selection, which also sets
        // selectedExperimentPerson back to null.
        experimentPersonJComboBox.setSelectedIndex(0);

        setExperimentTypesCheckBoxesSelected(false);
        enableExperimentTypesComponents(false);

        parentlineNameJTextField.setText("");
    }//GEN-LAST:event_resetJButtonActionPerformed

    private void duplicateJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_duplicateJButtonActionPerformed
        // Only the first selected line is duplicated, whatever else is selected.
        List<Line> selectedLines = ((SearchLinesJTable) resultsJTable).getSelectedLines();
        // Re-read the plant line from the database in order to have all parents even the grand parents
        Line completeSelectedLine = coreService.getLineByIdWithParents(selectedLines.get(0).getId());
        // The wizard action is started directly with a null event, after the line has been
        // reloaded with its full parent chain.
        DuplicatePlantLineWizardAction action = new DuplicatePlantLineWizardAction((PlantLine) completeSelectedLine);
        action.actionPerformed(null);
    }//GEN-LAST:event_duplicateJButtonActionPerformed

    /**
     * Enter in the seed-batch identifier field reaches this empty handler, so it starts no search.
     */
    private void seedBatchIdentifierJTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seedBatchIdentifierJTextFieldActionPerformed
    }//GEN-LAST:event_seedBatchIdentifierJTextFieldActionPerformed

    private void seedBatchIdJTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seedBatchIdJTextFieldActionPerformed
    }//GEN-LAST:event_seedBatchIdJTextFieldActionPerformed

    private void seedBatchPhenotypeJTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seedBatchPhenotypeJTextFieldActionPerformed
    }//GEN-LAST:event_seedBatchPhenotypeJTextFieldActionPerformed

    /**
     * Builds a new method list for the chosen category. The empty label yields an empty model, so
     * the method combo has no selection and the search sends no method id; for Transgenesis the
     * service is asked for PLANT methods of MutationType.TRANSGENESIS and the list becomes a null
     * entry followed by those methods.
     */
    private void geneticFeatureCategoryJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_geneticFeatureCategoryJComboBoxActionPerformed
        DefaultComboBoxModel mutationMethodListModel = new DefaultComboBoxModel();
        mutationMethodListModel.removeAllElements();
        // Compares the selected label by its text with the strings added in
        // initSpecificComponents.
        if (!geneticFeatureCategoryJComboBox.getSelectedItem().equals("")) {
            MutationType mutationType = null;
            if (geneticFeatureCategoryJComboBox.getSelectedItem().equals("Endogenous gene mutagenesis")) {
                mutationType = MutationType.CHEMICALPHYSICALMUTAGENESIS;
            } else if (geneticFeatureCategoryJComboBox.getSelectedItem().equals("Transgenesis")) {
                mutationType = MutationType.TRANSGENESIS;
            }
            // Methods are fetched for the PLANT organism type together with the mutation type
            // chosen above.
            List<MutationMethod> mutationMethods = coreService.getMutationMethodsByOrganismTypeAndMutationType(OrganismType.PLANT, mutationType);
            // Null option must be introduced in order to enable the selection of no option
            mutationMethodListModel.addElement(null);
            for (MutationMethod mutationMethod : mutationMethods) {
                mutationMethodListModel.addElement(mutationMethod);
            }
        }
        // The method list starts with a null entry, which stays selected, so a category alone
        // does not filter by any particular method.
        mutationMethodJComboBox.setModel(mutationMethodListModel);
    }//GEN-LAST:event_geneticFeatureCategoryJComboBoxActionPerformed

    private void mutationDescriptionJTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mutationDescriptionJTextFieldActionPerformed
    }//GEN-LAST:event_mutationDescriptionJTextFieldActionPerformed

    private void linePersonJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_linePersonJComboBoxActionPerformed
    }//GEN-LAST:event_linePersonJComboBoxActionPerformed

    private void lineSpecieJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lineSpecieJComboBoxActionPerformed
    }//GEN-LAST:event_lineSpecieJComboBoxActionPerformed

    private void lineOrMutationJTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lineOrMutationJTextFieldActionPerformed
    }//GEN-LAST:event_lineOrMutationJTextFieldActionPerformed

    /**
     * Checks for the MTA model first, then opens a modal dialog for all selected lines. A
     * FunctionalException from the check is shown in a dialog and the MTA dialog is not opened;
     * other exception types are not caught here.
     */
    private void generateMTAJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generateMTAJButtonActionPerformed
        try {
            plantService.checkIfMTAFileModelExist();
            List<Line> selectedLines = ((SearchLinesJTable) resultsJTable).getSelectedLines();
            // Receives the selected lines as Line objects without casting them to PlantLine.
            GenerateMTAFileJDialog generateMTAFileJDialog = new GenerateMTAFileJDialog(WindowManager.getDefault().getMainWindow(), true, selectedLines);
            generateMTAFileJDialog.setTitle("Generate MTA file for selected lines");
            WindowUtils.centerOnParent(generateMTAFileJDialog, false);
            generateMTAFileJDialog.setVisible(true);
        } catch (FunctionalException ex) {
            exceptionManager.displayDialog(ex);
        }
    }//GEN-LAST:event_generateMTAJButtonActionPerformed

    /**
     * Same folder choice as the plain export, but all selected plant lines go to one
     * ExportPlantLinesInCsvJDialog that receives the chosen folder itself: no timestamped
     * subfolder is created and no completion message is shown here.
     */
    private void exportSelectedPlantLinesInCsvJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportSelectedPlantLinesInCsvJButtonActionPerformed
        List<Line> selectedLines = ((SearchLinesJTable) resultsJTable).getSelectedLines();
        List<PlantLine> plantLines = new ArrayList<PlantLine>();
        for (Line selectedLine : selectedLines) {
            // The cast assumes the table holds only plant lines; any other Line subtype throws
            // before the chooser appears.
            plantLines.add((PlantLine) selectedLine);
        }

        JFileChooser chooser = new JFileChooser(coreService.getApplicationWorkspaceDir());
        chooser.setDialogTitle("Select a folder to export in csv the selected plant lines");
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setMultiSelectionEnabled(false);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        disableTF(chooser);
        new File(coreService.getUserWorkspaceDir().getAbsolutePath());
        chooser.setSelectedFile(coreService.getApplicationExportDir());
        chooser.setFileFilter(new FileFilter() {

            public boolean accept(File file) {
                return file.isDirectory();
            }

            public String getDescription() {
                return "Directory";
            }
        });
        if (chooser.showDialog(WindowManager.getDefault().getMainWindow(), "Next") != JFileChooser.APPROVE_OPTION) {
            return;
        }


        File directory = chooser.getSelectedFile();
        // If the selected file does not exist on disk, the chooser's current directory is used
        // instead.
        if (!directory.exists()) {
            directory = chooser.getCurrentDirectory();
        }
        if (directory.exists()) {
            // The dialog is modal, so this handler returns only after it closes.
            ExportPlantLinesInCsvJDialog dialog = new ExportPlantLinesInCsvJDialog(WindowManager.getDefault().getMainWindow(), true, plantLines, directory);
            WindowUtils.centerOnParent(dialog, true);
            dialog.setVisible(true);
        } else {
            // Reached only when neither the selected file nor the chooser's current directory
            // exists.
            DialogDescriptor descriptor = new DialogDescriptor(coreMessage.get("directoryDoesNotExist"), "Error", true, DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.NO_OPTION, null);
            DialogDisplayer.getDefault().createDialog(descriptor).setVisible(true);
        }
    }//GEN-LAST:event_exportSelectedPlantLinesInCsvJButtonActionPerformed

    /**
     * Only reachable once a person is chosen, since the button is disabled otherwise.
     */
    private void selectAllExperimentTypesJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectAllExperimentTypesJButtonActionPerformed
        setExperimentTypesCheckBoxesSelected(true);
    }//GEN-LAST:event_selectAllExperimentTypesJButtonActionPerformed

    /**
     * Leaves the checkboxes enabled, so the user can then tick just the wanted types.
     */
    private void unselectAllExperimentTypesJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unselectAllExperimentTypesJButtonActionPerformed
        setExperimentTypesCheckBoxesSelected(false);
    }//GEN-LAST:event_unselectAllExperimentTypesJButtonActionPerformed

    /**
     * Keeps the experiment-type checkboxes in step with the chosen person. Choosing the null entry
     * unticks and disables them all; going from no person to a person enables them and ticks all
     * nine; switching from one person to another keeps the current ticks. For example, picking one
     * person, unticking two types and then picking another person keeps those two unticked.
     */
    private void experimentPersonJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_experimentPersonJComboBoxActionPerformed
        if (experimentPersonJComboBox.getSelectedItem() == null) {
            setExperimentTypesCheckBoxesSelected(false);
            enableExperimentTypesComponents(false);
        } else if (experimentPersonJComboBox.getSelectedItem() != null && selectedExperimentPerson == null) {
            enableExperimentTypesComponents(true);
            setExperimentTypesCheckBoxesSelected(true);
        }
        // Remembered after the checks above, so the next event compares against this choice.
        selectedExperimentPerson = (Person) experimentPersonJComboBox.getSelectedItem();
    }//GEN-LAST:event_experimentPersonJComboBoxActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton duplicateJButton;
    private javax.swing.JPanel experimentJPanel;
    private javax.swing.JToolBar experimentJToolBar;
    /**
     * Raw combo type holding Person objects and a leading null.
     */
    private javax.swing.JComboBox experimentPersonJComboBox;
    private javax.swing.JLabel experimentPersonJLabel;
    private javax.swing.JLabel experimentTypeJLabel;
    private javax.swing.JButton exportSelectedPlantLinesInCsvJButton;
    private javax.swing.JButton exportSelectedPlantLinesJButton;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler10;
    private javax.swing.Box.Filler filler2;
    private javax.swing.Box.Filler filler3;
    private javax.swing.Box.Filler filler4;
    private javax.swing.Box.Filler filler5;
    private javax.swing.Box.Filler filler6;
    private javax.swing.Box.Filler filler7;
    private javax.swing.Box.Filler filler8;
    private javax.swing.Box.Filler filler9;
    private javax.swing.JButton generateMTAJButton;
    private javax.swing.JComboBox<String> geneticFeatureCategoryJComboBox;
    private javax.swing.JLabel geneticFeatureCategoryJLabel;
    private javax.swing.JLabel helpJLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JTextField lineArticleJTextField;
    private javax.swing.JLabel lineArticlejLabel;
    private javax.swing.JComboBox lineEcotypeJComboBox;
    private javax.swing.JLabel lineEcotypeJLabel;
    private javax.swing.JPanel lineJPanel;
    private javax.swing.JToolBar lineJToolBar;
    private javax.swing.JTextField lineNameJTextField;
    private javax.swing.JLabel lineNamejLabel;
    private javax.swing.JLabel lineOrMutationJLabel;
    private javax.swing.JPanel lineOrMutationJPanel;
    private javax.swing.JTextField lineOrMutationJTextField;
    private javax.swing.JComboBox linePersonJComboBox;
    private javax.swing.JLabel linePersonJLabel;
    private javax.swing.JLabel lineSecondaryNameJLabel;
    private javax.swing.JTextField lineSecondaryNameJTextField;
    private javax.swing.JLabel lineSourceJLabel;
    private javax.swing.JTextField lineSourceJTextField;
    private javax.swing.JComboBox lineSpecieJComboBox;
    private javax.swing.JLabel lineSpecieJLabel;
    private javax.swing.JLabel methodJLabel;
    private javax.swing.JTextField mutationDescriptionJTextField;
    private javax.swing.JLabel mutationDescriptionLabel;
    private javax.swing.JLabel mutationDesignationJLabel;
    private javax.swing.JTextField mutationDesignationJTextField;
    private javax.swing.JLabel mutationGeneNameJLabel;
    private javax.swing.JTextField mutationGeneNameJTextField;
    private javax.swing.JCheckBox mutationGenotypingJCheckBox;
    private javax.swing.JPanel mutationJPanel;
    private javax.swing.JToolBar mutationJToolBar;
    /**
     * Declared with String elements but filled with MutationMethod objects and null by the
     * category handler.
     */
    private javax.swing.JComboBox<String> mutationMethodJComboBox;
    private javax.swing.JLabel mutationMethodJLabel;
    private javax.swing.JComboBox mutationOrganismClassJComboBox;
    private javax.swing.JLabel mutationOrganismClassJLabel;
    private javax.swing.JComboBox mutationResistanceJComboBox;
    private javax.swing.JLabel mutationResistanceJLabel;
    private javax.swing.JCheckBox mutationSequencingJCheckBox;
    private javax.swing.JCheckBox noRecentSeedBatchesJCheckBox;
    private javax.swing.JLabel noRecentSeedBatchesJLabel;
    private javax.swing.JPanel parentLineJPanel;
    private javax.swing.JToolBar parentLineJToolBar;
    private javax.swing.JLabel parentPlantLineNameJLabel;
    private javax.swing.JTextField parentlineNameJTextField;
    private javax.swing.JCheckBox plantGenotypingJCheckBox;
    private javax.swing.JCheckBox plantInsertionSequencingJCheckBox;
    private javax.swing.JPanel plantJPanel;
    private javax.swing.JToolBar plantJToolBar;
    private javax.swing.JLabel plantPhenotypeJLabel;
    private javax.swing.JTextField plantPhenotypeJTextField;
    private javax.swing.JCheckBox plantPhenotypingJCheckBox;
    private javax.swing.JButton resetJButton;
    /**
     * Declared as JTable but always holds the SearchLinesJTable created in initComponents.
     */
    private javax.swing.JTable resultsJTable;
    private javax.swing.JButton searchAllPlantLinesJButton;
    private javax.swing.JButton searchPlantLineJButton;
    private javax.swing.JCheckBox seedBatchGerminationJjCheckBox;
    /**
     * Date chooser whose date editor is disabled in the constructor, so dates are picked from its
     * calendar.
     */
    private com.toedter.calendar.JDateChooser seedBatchHarvestDateJDateChooser;
    private javax.swing.JLabel seedBatchHarvestDateJLabel;
    private javax.swing.JCheckBox seedBatchHarvestJCheckBox;
    private javax.swing.JLabel seedBatchIdJLabel;
    private javax.swing.JTextField seedBatchIdJTextField;
    private javax.swing.JLabel seedBatchIdentifierJLabel;
    private javax.swing.JTextField seedBatchIdentifierJTextField;
    private javax.swing.JPanel seedBatchJPanel;
    private javax.swing.JToolBar seedBatchJToolBar;
    private javax.swing.JLabel seedBatchPhenotypeJLabel;
    private javax.swing.JTextField seedBatchPhenotypeJTextField;
    private javax.swing.JCheckBox seedBatchPhenotypingJCheckBox;
    private javax.swing.JCheckBox seedBatchSegregationProfilingJCheckBox;
    private javax.swing.JButton selectAllExperimentTypesJButton;
    private javax.swing.JButton unselectAllExperimentTypesJButton;
    private javax.swing.JButton viewSelectedPlantLinesJButton;
    // End of variables declaration//GEN-END:variables

    @Override
    public void componentOpened() {
    }

    /**
     * Nothing to release when the window closes; the editor map and table contents stay as they
     * are.
     */
    @Override
    public void componentClosed() {
    }

    /**
     * Writes only a version key; no search criteria or results are stored.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    /**
     * Reads the version key and ignores its value, so nothing is restored from the properties.
     */
    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    /**
     * Search plant lines in the database based on the provided search criteria
     *
     * @param showAllColumn passed on to the results table when the found lines are displayed
     */
    private void searchPlantLinesByCriteria(final boolean showAllColumn,
            final String lineOrMutation,
            final String lineName,
            final String lineSecondaryName,
            final String lineSource,
            final String lineArticleReference,
            final Integer lineSpecieId,
            final Integer lineEcotypeId,
            final Integer linePersonId,
            final Integer mutationMethodId,
            final String mutationDesignation,
            final String mutationGeneName,
            final String mutationDescription,
            final Integer mutationOrganismClassId,
            final Integer mutationResistanceId,
            final String plantPhenotype,
            final String seedBatchId,
            final String seedBatchIdentifier,
            final String seedBatchPhenotype,
            final Date seedBatchHarvestDate,
            final Person experimentPerson,
            final List<String> experimentTypes,
            final String parentLineName) {
        // The progress dialog's task only queues the search with invokeWhenUIReady, which runs it
        // on the AWT event thread once the main window is ready, so the table can be updated there
        // directly.
        ProgressUtils.showProgressDialogAndRun(new Runnable() {

            @Override
            public void run() {
                WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Convert the raw field values into search patterns
                            String lineOrMutationPattern = FieldUtils.getValueAsString(lineOrMutation);
                            // Each text criterion is converted by FieldUtils.getValueAsString
                            // before it is passed to the service.
                            String lineNamePattern = FieldUtils.getValueAsString(lineName);
                            String lineSecondaryNamePattern = FieldUtils.getValueAsString(lineSecondaryName);
                            String lineSourcePattern = FieldUtils.getValueAsString(lineSource);
                            String lineArticleReferencePattern = FieldUtils.getValueAsString(lineArticleReference);
                            String mutationDesignationPattern = FieldUtils.getValueAsString(mutationDesignation);
                            String mutationGeneNamePattern = FieldUtils.getValueAsString(mutationGeneName);
                            String mutationDescriptionPattern = FieldUtils.getValueAsString(mutationDescription);
                            String plantPhenotypePattern = FieldUtils.getValueAsString(plantPhenotype);
                            String seedBatchIdentifierPattern = FieldUtils.getValueAsString(seedBatchIdentifier);
                            String seedBatchPhenotypePattern = FieldUtils.getValueAsString(seedBatchPhenotype);
                            String seedBatchIdPattern = FieldUtils.getValueAsString(seedBatchId);
                            String parentLineNamePattern = FieldUtils.getValueAsString(parentLineName);
                            // Resets the row sorter before every criteria search, so results
                            // always arrive unsorted by the user.
                            prepareSortingForSearchLinesJTable();

                            // Assigned by exactly one of the three service calls below.
                            List<Line> linesByCriteria = null;

                            // The user only wants the lines whose seed batches all trigger the harvest alarm
                            if (noRecentSeedBatchesJCheckBox.isSelected()) {
                                // Decides whether any criterion is set. The line-or-mutation text
                                // is tested after conversion while the other text criteria are
                                // tested as typed, and the experiment criterion counts only when a
                                // person and at least one type are both given. For example,
                                // ticking only the no-recent option with an empty form takes the
                                // else branch, fetches every line and then keeps those whose seed
                                // batches all trigger the harvest alarm.
                                if ((lineOrMutationPattern != null && !lineOrMutationPattern.isEmpty())
                                        || (lineName != null && !lineName.isEmpty())
                                        || (lineSecondaryName != null && !lineSecondaryName.isEmpty())
                                        || (lineSource != null && !lineSource.isEmpty())
                                        || (lineArticleReference != null && !lineArticleReference.isEmpty())
                                        || (lineSpecieId != null)
                                        || (lineEcotypeId != null)
                                        || (linePersonId != null)
                                        || (mutationMethodId != null)
                                        || (mutationDesignation != null && !mutationDesignation.isEmpty())
                                        || (mutationGeneName != null && !mutationGeneName.isEmpty())
                                        || (mutationDescription != null && !mutationDescription.isEmpty())
                                        || (mutationOrganismClassId != null)
                                        || (mutationResistanceId != null)
                                        || (plantPhenotype != null && !plantPhenotype.isEmpty())
                                        || (seedBatchId != null && !seedBatchId.isEmpty())
                                        || (seedBatchIdentifier != null && !seedBatchIdentifier.isEmpty())
                                        || (seedBatchPhenotype != null && !seedBatchPhenotype.isEmpty())
                                        || (seedBatchHarvestDate != null)
                                        || (experimentPerson != null && experimentTypes != null && !experimentTypes.isEmpty())
                                        || (parentLineName != null && !parentLineName.isEmpty())) { // At least one field is not empty, the search is now launched
                                    // Same arguments as the plain criteria search below.
                                    linesByCriteria = plantService.getPlantLinesByCriteria(lineOrMutationPattern,
                                            lineNamePattern,
                                            lineSecondaryNamePattern,
                                            lineSourcePattern,
                                            lineArticleReferencePattern,
                                            lineSpecieId,
                                            lineEcotypeId,
                                            linePersonId,
                                            mutationMethodId,
                                            mutationDesignationPattern,
                                            mutationGeneNamePattern,
                                            mutationDescriptionPattern,
                                            mutationOrganismClassId,
                                            mutationResistanceId,
                                            plantPhenotypePattern,
                                            seedBatchIdPattern,
                                            seedBatchIdentifierPattern,
                                            seedBatchPhenotypePattern,
                                            seedBatchHarvestDate,
                                            experimentPerson,
                                            experimentTypes,
                                            parentLineNamePattern);
                                } else { // None field contains a data: the program retrieves all lines
                                    // Same arguments as searchAllPlantLines: every criterion null
                                    // except a lone % for the line name.
                                    linesByCriteria = plantService.getPlantLinesByCriteria(null,
                                            "%",
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null, // mutationDesignation
                                            null, // mutationGeneName
                                            null, // mutationDescription
                                            null, // mutationOrganismClassId
                                            null, // resistanceId
                                            null, // plantPhenotype
                                            null, // seedBatchId
                                            null, // seedBatchIdentifier
                                            null, // seedBatchPhenotype
                                            null, // seedBatchHarvestDate
                                            null, // experimentPerson
                                            null, // experimentTypes
                                            null); // parentLineName
                                }
                            } else { // Search according to the research criteria
                                // Without the no-recent option the criteria are passed on as they
                                // are, even when every field is empty.
                                linesByCriteria = plantService.getPlantLinesByCriteria(lineOrMutationPattern,
                                        lineNamePattern,
                                        lineSecondaryNamePattern,
                                        lineSourcePattern,
                                        lineArticleReferencePattern,
                                        lineSpecieId,
                                        lineEcotypeId,
                                        linePersonId,
                                        mutationMethodId,
                                        mutationDesignationPattern,
                                        mutationGeneNamePattern,
                                        mutationDescriptionPattern,
                                        mutationOrganismClassId,
                                        mutationResistanceId,
                                        plantPhenotypePattern,
                                        seedBatchIdPattern,
                                        seedBatchIdentifierPattern,
                                        seedBatchPhenotypePattern,
                                        seedBatchHarvestDate,
                                        experimentPerson,
                                        experimentTypes,
                                        parentLineNamePattern);
                            }

                            // Filtering lines according their seed batches harvest date in case of "no recent harvest seed batches" is checked
                            if (noRecentSeedBatchesJCheckBox.isSelected()) {
                                // Calls the service once per found line, so the time taken grows
                                // with the number of lines the criteria returned.
                                List<Line> linesByCriteriaWithAlarms = new ArrayList<Line>();
                                for (Line line : linesByCriteria) {
                                    boolean isLineSeedBatchesHarvestAlarmTriggered = plantService.areAllLineSeedBatchesHarvestAlarmTriggered(line);
                                    if (isLineSeedBatchesHarvestAlarmTriggered) {
                                        linesByCriteriaWithAlarms.add(line);
                                    }
                                }
                                // Empties the list the service returned before the reference is
                                // switched to the filtered list.
                                linesByCriteria.clear();
                                linesByCriteria = linesByCriteriaWithAlarms;
                            }

                            ((SearchLinesJTable) resultsJTable).setLines(showAllColumn, linesByCriteria);

                        } catch (Throwable ex) {
                            // Any failure, including one in the alarm filter, is shown in a dialog
                            // and the table keeps its previous rows.
                            exceptionManager.displayDialog(ex);
                        } finally {
                            ((SearchLinesJTable) resultsJTable).clearSelection();
                        }
                    }
                });
            }
        }, "Processing... Please, wait...");
    }

    /**
     * Search all plant lines in the database
     *
     * @param showAllColumn passed on to the results table when the found lines are displayed
     */
    private void searchAllPlantLines(final boolean showAllColumn) {
        // Differs from the criteria search in three ways: it does not reset the row sorter,
        // ignores the no-recent option and reads nothing from the form.
        ProgressUtils.showProgressDialogAndRun(new Runnable() {

            @Override
            public void run() {
                WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            // Every criterion null except a lone % for the line name, the same
                            // call the criteria search makes when the no-recent option is ticked
                            // and the form is empty.
                            List<Line> linesByCriteria = plantService.getPlantLinesByCriteria(null,
                                    "%",
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null, // mutationDesignation
                                    null, // mutationGeneName
                                    null, // mutationDescription
                                    null, // mutationOrganismClassId
                                    null, // resistanceId
                                    null, // plantPhenotype
                                    null, // seedBatchId
                                    null, // seedBatchIdentifier
                                    null, // seedBatchPhenotype
                                    null, // seedBatchHarvestDate
                                    null, // experimentPerson
                                    null, // experimentTypes
                                    null); // parentLineName

                            ((SearchLinesJTable) resultsJTable).setLines(showAllColumn, linesByCriteria);

                        } catch (Throwable ex) {
                            // On failure the dialog is shown and the table keeps its previous
                            // rows; the finally block still clears the selection.
                            exceptionManager.displayDialog(ex);
                        } finally {
                            ((SearchLinesJTable) resultsJTable).clearSelection();
                        }
                    }
                });
            }
        }, "Processing... Please, wait...");
    }

    /**
     * Prepares the sorting functionality for the lines table; the genetic features column is sorted by collection size.
     */
    private void prepareSortingForSearchLinesJTable() {
        // A new TableRowSorter bound to the table's current model; calling this again discards the
        // previous sorter along with its sort keys.
        TableRowSorter<TableModel> linesJTableSorter = new TableRowSorter<TableModel>(((SearchLinesJTable) resultsJTable).getModel());
        ((SearchLinesJTable) resultsJTable).setRowSorter(linesJTableSorter);
        Comparator<Collection> mutationsCollectionsComparator = new CollectionBySizeComparator();
        // Column 4, the genetic-feature column, is compared with CollectionBySizeComparator; the
        // other columns keep the sorter's default comparison.
        linesJTableSorter.setComparator(4, mutationsCollectionsComparator);
    }

    /**
     * Returns the results table with its SearchLinesJTable type, for callers that need its
     * line-specific methods.
     */
    public SearchLinesJTable getResultsJTable() {
        return (SearchLinesJTable) resultsJTable;
    }

    /**
     * Enables or disables the nine experiment-type checkboxes, both bulk buttons and the type
     * label together; their ticks are left unchanged.
     */
    private void enableExperimentTypesComponents(boolean enable) {
        plantGenotypingJCheckBox.setEnabled(enable);
        plantInsertionSequencingJCheckBox.setEnabled(enable);
        plantPhenotypingJCheckBox.setEnabled(enable);
        seedBatchPhenotypingJCheckBox.setEnabled(enable);
        seedBatchSegregationProfilingJCheckBox.setEnabled(enable);
        seedBatchGerminationJjCheckBox.setEnabled(enable);
        seedBatchHarvestJCheckBox.setEnabled(enable);
        mutationSequencingJCheckBox.setEnabled(enable);
        mutationGenotypingJCheckBox.setEnabled(enable);
        selectAllExperimentTypesJButton.setEnabled(enable);
        unselectAllExperimentTypesJButton.setEnabled(enable);
        experimentTypeJLabel.setEnabled(enable);
    }

    /**
     * Ticks or unticks all nine checkboxes read by getSelectedExperimentTypes, so passing true
     * makes that method return all nine type keys; their enabled state is left unchanged.
     */
    private void setExperimentTypesCheckBoxesSelected(boolean select) {
        plantGenotypingJCheckBox.setSelected(select);
        plantInsertionSequencingJCheckBox.setSelected(select);
        plantPhenotypingJCheckBox.setSelected(select);
        seedBatchPhenotypingJCheckBox.setSelected(select);
        seedBatchSegregationProfilingJCheckBox.setSelected(select);
        seedBatchGerminationJjCheckBox.setSelected(select);
        seedBatchHarvestJCheckBox.setSelected(select);
        mutationSequencingJCheckBox.setSelected(select);
        mutationGenotypingJCheckBox.setSelected(select);
    }
}
