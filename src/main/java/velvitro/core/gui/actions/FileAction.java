package velvitro.core.gui.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Writes byte content to disk and opens files with the platform's desktop application. I/O
 * failures are rethrown as FunctionalException carrying only the message text.
 */
public final class FileAction {
    
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    
    
    /**
     * Writes the given bytes to a file in a new temporary directory and opens it with the desktop.
     */
    public File open(byte[] serializedFileToOpen, String fileName) throws FunctionalException  {
        try {
            //Creation of the desktop to open the file 
            Desktop desktop = null;
            if (Desktop.isDesktopSupported()) {
                desktop = Desktop.getDesktop();
            }
            
            //Creation of application temp directory. Create a directory with name a timestamp to avoid conflict   
            String fileSeparator= java.io.File.separator;
            // Each call writes into its own subdirectory named by the current time in
            // milliseconds, e.g. <appTemp>/1234/<fileName>. Repeated opens of the same file name
            // therefore never overwrite each other.
            File tempDir = new File(coreService.getApplicationTempDir().getAbsolutePath()+fileSeparator+new Date().getTime());
            tempDir.mkdirs();
            
            //File creation 
            String filePathToOpenOnLocalhost= tempDir+fileSeparator+fileName;
            FileOutputStream fos = null;
            File fileToOpen = new File(filePathToOpenOnLocalhost);            
            // The stream is closed before the desktop opens the file, so the external viewer sees
            // the full content.
            try {
                fos = new FileOutputStream(filePathToOpenOnLocalhost);
                fos.write(serializedFileToOpen);  
                
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }         
            
            //Opening file
            if (desktop == null) {
                throw new FunctionalException("Desktop is not supported on this platform");
            }
            desktop.open(new File(filePathToOpenOnLocalhost) );  
            
            return fileToOpen;
        } catch (IOException ex){
            // The original exception is not attached as the cause.
            throw new FunctionalException(ex.getMessage());
        }      
    }    
    
    
    /**
     * Opens the given file with the desktop.
     */
    public File open(File fileToOpen) throws FunctionalException  {
        try {
            //Creation of the desktop to open the file 
            Desktop desktop = null;
            if (Desktop.isDesktopSupported()) {
                desktop = Desktop.getDesktop();
            }
            
            //Opening file
            if (desktop == null) {
                throw new FunctionalException("Desktop is not supported on this platform");
            }
            desktop.open(fileToOpen);  
            return fileToOpen;
        } catch (IOException ex){
            throw new FunctionalException(ex.getMessage());
        }      
    }  
    
   
}
