/*
 * Base for admin windows that list one kind of element in a table. The constructor has the
 * subclass build its widgets, then blocks closing and registers the window with the admin
 * perspective. refresh clears the shared elements list, lets refreshElements refill it and passes
 * it to the table from getElementJTable.
 */
package velvitro.admin.gui.panels;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import org.openide.windows.TopComponent;

import velvitro.admin.service.IAdminService;
import velvitro.core.gui.PerspectivesManager;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * The constructor calls initSpecificComponents before registering, so the name a subclass sets
 * there is the key given to PerspectivesManager. The service fields are initialized before the
 * constructor body runs, so they can be used inside it.
 */
public abstract class AbstractElementTopComponent<T> extends TopComponent implements IElementTopComponent<T> {
    // SERVICES
    protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    protected final IAdminService adminService = (IAdminService) BeanFactory.getSingleton().getBean("adminService");
    protected final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    // ATTRIBUTES
    protected List<T> elements = new ArrayList<>();

    // CONSTRUCTORS
    public AbstractElementTopComponent() {
        // INIT SPECIFIC COMPONENTS
        this.initSpecificComponents();

        // DISABLE CLOSING
        this.putClientProperty("netbeans.winsys.tc.closing_disabled", Boolean.TRUE);

        // ADD TOP COMPONENT TO ADMIN PERSPECTIVE
        PerspectivesManager.addTopComponentForAdminPerspective(this.getName(), this);
    }

    // INIT COMPONENTS
    protected abstract void initSpecificComponents();
    
    // ABSTRACT METHODS
    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Refreshing comes first so the window opens with current rows; focus is requested only when
     * requestActive is true.
     */
    @Override
    public void openTopComponent(boolean requestActive) {
        // REFRESH TABLE
        this.refresh();
        
        // OPEN TOP COMPONENT
        open();

        if (requestActive) {
            requestActive();
        }
    }

    @Override
    public abstract void createElement();

    @Override
    public void refresh() {
        try {
            // BUSY GRAPHICS
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            // CLEAR ELEMENTS
            elements.clear();
            
            // REFRESH ELEMENTS
            this.refreshElements();
            
            // ADD ELEMENTS TO ELEMENT TABLE
            AbstractElementJTable<T> elementJTable = getElementJTable();
            // A null table leaves the loaded elements only in the list.
            if (elementJTable != null) {
                getElementJTable().addElements(elements);
            }
            
            // NORMAL GRAPHICS
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Throwable ex) {
            // Any Throwable from loading or filling the table is shown in a dialog rather than
            // passed to the caller.
            exceptionManager.displayDialog(ex);
        }
    }
    
    /**
     * Runs right after elements is cleared, so implementations only append what they load.
     */
    protected abstract void refreshElements() throws FunctionalException;

    @Override
    public abstract AbstractElementJTable<T> getElementJTable();
}
