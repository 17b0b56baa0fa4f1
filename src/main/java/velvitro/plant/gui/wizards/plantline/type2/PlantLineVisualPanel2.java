/*
 * Shows the general-information step for a plant line. Each time a PlantLine is supplied through
 * setPlantLine, the panel drops its previous content and displays a new GeneralJPanel built from
 * that line, which getGeneralPanel then returns.
 */
package velvitro.plant.gui.wizards.plantline.type2;

import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.wizards.plantline.GeneralJPanel;

public final class PlantLineVisualPanel2 extends JPanel
{
    private PlantLine plantLine;    
    private GeneralJPanel generalPanel;  
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");   

    /**
     * Creates new form PlantLineVisualPanel2
     */
    public PlantLineVisualPanel2()
    {
        initComponents();
        initSpecificComponents();
    }

    /**
     * Runs at construction, when plantLine is null and nothing happens, and again on every
     * setPlantLine call. Calling removeAll first stops repeated calls from stacking several
     * GeneralJPanel instances, and any failure is shown in a dialog rather than reaching the
     * caller.
     */
    private void initSpecificComponents()
    {
        if (plantLine != null)
        {
            try
            {                
                removeAll();
                generalPanel = new GeneralJPanel(plantLine);            
                // With the BorderLayout set in initComponents, add without a constraint places the
                // panel in the center, where it fills the whole area.
                add(generalPanel);
                // A preferred size of 700 by 310 pixels is set only once a line is shown.
                this.setPreferredSize(new Dimension(700, 310));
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
    
    /** ***********************************************************************************************************
     * GETTER METHODS
     *********************************************************************************************************** */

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

    /** ***********************************************************************************************************
     * SWING METHODS
     *********************************************************************************************************** */
    private void initComponents() {

        setLayout(new BorderLayout());
    }

}
