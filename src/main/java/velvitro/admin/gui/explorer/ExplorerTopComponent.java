/*
 * Explorer window for the administration module: a single "Administration" tree whose "Persons"
 * leaf opens the window registered as PersonTopComponent. The generated layout holds a placeholder
 * JTree, which initSpecificComponents replaces with an ExplorerJTree built over the node tree and
 * linked back to this component. The elementTopComponentsMap built here is what that tree reads to
 * turn a clicked title into the component to open. The window cannot be closed or undocked by the
 * user, and it closes itself the first time it is opened.
 */
package velvitro.admin.gui.explorer;

import gipse.netbeans.exceptions.IExceptionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.service.IAdminService;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Top component which displays the administration explorer tree.
 */
@TopComponent.Description(preferredID = "ExplorerTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "explorer", openAtStartup = false)
public final class ExplorerTopComponent extends TopComponent {

	private JTree explorerJTree;
	private JScrollPane jScrollPane1;

	/**
	 * The field initializers declared further down run before this constructor body, so the map
	 * and service beans already exist when initSpecificComponents uses them.
	 */
	public ExplorerTopComponent() {
		initComponents();

		putClientProperty(TopComponent.PROP_CLOSING_DISABLED, Boolean.TRUE);
		putClientProperty(TopComponent.PROP_UNDOCKING_DISABLED, Boolean.TRUE);

		initSpecificComponents();
		
		System.out.println(">>>> ExplorerTopComponent");
	}

	private void initSpecificComponents() {
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Administration", true);
		DefaultMutableTreeNode node;
		String nodeTitle;
		try {
			nodeTitle = "Persons";
			node = new DefaultMutableTreeNode(nodeTitle, false);
			rootNode.add(node);
			// The map key must equal the node title, because ExplorerJTree looks components up by
			// the node's user object.
			elementTopComponentsMap.put(nodeTitle, (IElementTopComponent) WindowManager.getDefault().findTopComponent("PersonTopComponent"));

			explorerJTree = new ExplorerJTree(this, rootNode);

			// getRowCount grows as rows expand, so the loop also reaches rows revealed by earlier
			// expansions.
			for (int i = 0; i < explorerJTree.getRowCount(); i++) {
				explorerJTree.expandRow(i);
			}

			jScrollPane1.setViewportView(explorerJTree);

		} catch (Throwable ex) {
			exceptionManager.displayDialog(ex);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // This JTree is only a placeholder; initSpecificComponents swaps in an ExplorerJTree as
        // the viewport view.
        jScrollPane1 = new JScrollPane();
        explorerJTree = new JTree();

        jScrollPane1.setViewportView(explorerJTree);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
        );
    }// </editor-fold>                        
	private Map<String, IElementTopComponent> elementTopComponentsMap = new HashMap<String, IElementTopComponent>();

	/**
	 * True until the first componentOpened call, which closes the window instead of keeping it
	 * shown.
	 */
	private boolean firstStart = true;

	protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");

	protected final IAdminService adminService = (IAdminService) BeanFactory.getSingleton().getBean("adminService");

	protected final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

	@Override
	public void componentOpened() {
		if (firstStart) {
			this.close();
			firstStart = false;
		}
	}

	@Override
	public void componentClosed() {
	}

	void writeProperties(Properties p) {
		p.setProperty("version", "1.0");
	}

	void readProperties(Properties p) {
		String version = p.getProperty("version");
	}

	/**
	 * @return the elementTopComponentsMap
	 */
	public Map<String, IElementTopComponent> getElementTopComponentsMap() {
		return elementTopComponentsMap;
	}
}
