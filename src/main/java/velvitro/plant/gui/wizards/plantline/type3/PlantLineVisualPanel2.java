/*
 * Hosts the second step of the type 3 wizard, whose whole content is a GeneralJPanel built for the
 * current plant line. setPlantLine stores the line and rebuilds that content. The constructor runs
 * the same rebuild, which does nothing while no line is set.
 */
package velvitro.plant.gui.wizards.plantline.type3;

import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.wizards.plantline.GeneralJPanel;

/**
 * Second step of the type 3 wizard. It shows a GeneralJPanel for the plant line once one has been
 * set. Before that the panel is empty.
 */
public final class PlantLineVisualPanel2 extends JPanel
{
    /**
     * Set only through setPlantLine; the constructor leaves it null.
     */
    private PlantLine plantLine;
    private GeneralJPanel generalPanel;
    /**
     * Shows errors from building the GeneralJPanel in a dialog instead of letting them leave the
     * constructor or setPlantLine.
     */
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
     * Each call with a line present removes what the panel showed and builds a new GeneralJPanel,
     * so setting a line twice replaces the first one.
     */
    private void initSpecificComponents()
    {
        if (plantLine != null)
        {
            try
            {
                removeAll();
                generalPanel = new GeneralJPanel(plantLine);
                // With BorderLayout, add without a constraint places the child in the center, so
                // it fills the whole panel.
                add(generalPanel);
                // The preferred size becomes 700 by 310 only once a line is shown; the empty panel
                // keeps what its layout reports.
                this.setPreferredSize(new Dimension(700, 310));
            }
            catch (Throwable ex)
            {
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * Passing null keeps the GeneralJPanel already shown, since the rebuild only runs for a
     * non-null line.
     */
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

    /**
     * This returns null until a non-null plant line has been set.
     */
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
