/*
 * Shows a panel titled "General" for a plant line. The constructor only sets up an empty
 * BorderLayout, because no plant line exists yet. Each call to setPlantLine with a non-null line
 * replaces the content with a new GeneralJPanel built from that line and empties its species combo
 * box and ecotype list. Failures during that rebuild are shown in an exceptionManager dialog and
 * are not rethrown.
 */
package velvitro.plant.gui.wizards.plantline.type1;

import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.wizards.plantline.GeneralJPanel;

public final class PlantLineVisualPanel1 extends JPanel
{
    private PlantLine plantLine;
    private GeneralJPanel generalPanel;
	private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    public PlantLineVisualPanel1()
    {
        initComponents();
        // Here plantLine is still null, so this call does nothing until setPlantLine supplies a
        // line.
        initSpecificComponents();
    }

    private void initSpecificComponents()
    {
        if(plantLine != null)
        {
            try
            {
                // Clearing first means repeated setPlantLine calls swap the child panel rather
                // than stacking several.
                removeAll();
                generalPanel = new GeneralJPanel(plantLine);
                generalPanel.getSpecieJComboBox().removeAllItems();
                generalPanel.getEcotypeJList().setModel(new DefaultListModel());
                add(generalPanel);
                // Copying the child's preferred size lets the enclosing container size this panel
                // to fit the general form.
                setPreferredSize(generalPanel.getPreferredSize());
            }
            catch (Throwable ex)
            {
                exceptionManager.displayDialog(ex);
            }
        }            
    }
    
    
    
    public void setPlantLine(PlantLine plantLine)
    {
        this.plantLine = plantLine;
        initSpecificComponents();
    }
    
    public PlantLine getPlantLine()
    {
        return plantLine;
    }
    
    public GeneralJPanel getGeneralPanel()
    {
        return generalPanel;
    }

    @Override
    public String getName()
    {
        return "General";
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        setLayout(new BorderLayout());
    }//GEN-END:initComponents
}
