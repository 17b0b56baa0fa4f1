/*
 * Shows a "Genetic features" panel for a plant line. It has a toolbar with two add buttons above a
 * content area that holds a MutationsJPanel. The content panel is built only when setPlantLine
 * receives a non-null line, so mutationsPanel stays null until then. The button handlers,
 * allOfTheMutationsHaveBeenSaved and validateAndSaveAllFields all delegate to mutationsPanel, so
 * they need setPlantLine to have run first. The MutationsJPanel receives this panel as its
 * IAddMutationJButtons and calls back through the two enable methods to switch the toolbar buttons
 * on or off.
 */
package velvitro.plant.gui.wizards.plantline.type1;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.mutations.IAddMutationJButtons;
import velvitro.plant.gui.wizards.plantline.MutationsJPanel;

public final class PlantLineVisualPanel2 extends JPanel implements IAddMutationJButtons
{
    private PlantLine plantLine;
    private MutationsJPanel mutationsPanel;
    private boolean load = true;
	/**
	 * The exception manager is looked up by bean name from the BeanFactory singleton each time an
	 * instance is created.
	 */
	private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean(
			"exceptionManager");

    public PlantLineVisualPanel2()
    {
        initComponents();
        // With plantLine still null, this leaves jPanel1 empty and mutationsPanel null.
        initSpecificComponents();
    }

    private void initSpecificComponents()
    {
        if(plantLine != null)
        {
            try
            {
                // Removing the old content keeps exactly one mutations panel in the BorderLayout
                // after each setPlantLine.
                jPanel1.removeAll();
                // Passing this lets the mutations panel drive the enabled state of the two toolbar
                // buttons.
                mutationsPanel = new MutationsJPanel(this, plantLine, true);
                jPanel1.add(mutationsPanel);
            }
            catch (Throwable ex)
            {
                // If the constructor throws, jPanel1 stays empty and mutationsPanel keeps its
                // previous value, which may be null.
                exceptionManager.displayDialog(ex);
            }
        }            
    }
    
    public void setPlantLine(PlantLine plantLine)
    {
        this.plantLine = plantLine;
        initSpecificComponents();
    }

    @Override
    public String getName()
    {
        return "Genetic features";
    }
    
    public MutationsJPanel getMutationsPanel()
    {
        return mutationsPanel;
    }
    
    public PlantLine getPlantLine()
    {
        return plantLine;
    }
    
    public boolean allOfTheMutationsHaveBeenSaved()
    {
        return mutationsPanel.allOfTheMutationsHaveBeenSaved();
    }
    
    /**
     * Any FunctionalException from the mutations panel reaches the caller unchanged, so the caller
     * decides how to report a validation failure.
     */
    public void validateAndSaveAllFields() throws FunctionalException
    {
        mutationsPanel.validateAndSaveAllFields();
    }

    /**
     * Called back by the mutations panel to allow or block adding a chemical or physical
     * mutagenesis.
     */
    @Override
    public void enableAddChemicalPhysicalMutagenesisJButton(boolean enable) 
    {
        addChemicalPhysicalMutagenesisJButton.setEnabled(enable);
    }

    /**
     * Called back by the mutations panel to allow or block adding a transgenesis.
     */
    @Override
    public void enableAddTrangenesisJButton(boolean enable)
    {
        addTrangenesisJButton.setEnabled(enable);
    }    
    
    public JButton getAddChemicalPhysicalMutagenesisJButton() 
    {
        return addChemicalPhysicalMutagenesisJButton;
    }

    public JButton getAddTrangenesisJButton()
    {
        return addTrangenesisJButton;
    }
    
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jToolBar1 = new JToolBar();
        addTrangenesisJButton = new JButton();
        addChemicalPhysicalMutagenesisJButton = new JButton();
        // The filler's maximum width of 32767 absorbs the leftover toolbar width, so both buttons
        // stay packed on the left.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        jPanel1 = new JPanel();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        addTrangenesisJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_new_16.png"))); // NOI18N
        // The label text comes from the bundle key, and Mnemonics turns an ampersand in that text
        // into the button's mnemonic.
        Mnemonics.setLocalizedText(addTrangenesisJButton, NbBundle.getMessage(PlantLineVisualPanel2.class, "PlantLineVisualPanel2.addTrangenesisJButton.text")); // NOI18N
        // A non-focusable button leaves keyboard focus in the form fields when it is clicked.
        addTrangenesisJButton.setFocusable(false);
        addTrangenesisJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        addTrangenesisJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addTrangenesisJButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addTrangenesisJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(addTrangenesisJButton);

        addChemicalPhysicalMutagenesisJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_new_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(addChemicalPhysicalMutagenesisJButton, NbBundle.getMessage(PlantLineVisualPanel2.class, "PlantLineVisualPanel2.addChemicalPhysicalMutagenesisJButton.text")); // NOI18N
        addChemicalPhysicalMutagenesisJButton.setFocusable(false);
        addChemicalPhysicalMutagenesisJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        addChemicalPhysicalMutagenesisJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addChemicalPhysicalMutagenesisJButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addChemicalPhysicalMutagenesisJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(addChemicalPhysicalMutagenesisJButton);
        jToolBar1.add(filler1);

        jPanel1.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the toolbar and the content panel both start at 563 pixels and stretch to
        // the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE)
        );
        // Vertically, the toolbar is fixed at 25 pixels, and the content panel below it takes all
        // remaining height from a preferred 256.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    private void addTrangenesisJButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_addTrangenesisJButtonActionPerformed
    {//GEN-HEADEREND:event_addTrangenesisJButtonActionPerformed
        // The new transgenesis entry is created and shown by the mutations panel, not by this
        // toolbar.
        mutationsPanel.addTransgenesis();
    }//GEN-LAST:event_addTrangenesisJButtonActionPerformed

    private void addChemicalPhysicalMutagenesisJButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_addChemicalPhysicalMutagenesisJButtonActionPerformed
    {//GEN-HEADEREND:event_addChemicalPhysicalMutagenesisJButtonActionPerformed
        // The mutations panel creates the chemical or physical mutagenesis entry in the same way
        // as transgenesis.
        mutationsPanel.addChemicalPhysicalMutagenesis();
    }//GEN-LAST:event_addChemicalPhysicalMutagenesisJButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addChemicalPhysicalMutagenesisJButton;
    private JButton addTrangenesisJButton;
    private Box.Filler filler1;
    private JPanel jPanel1;
    private JToolBar jToolBar1;
    // End of variables declaration//GEN-END:variables
}
