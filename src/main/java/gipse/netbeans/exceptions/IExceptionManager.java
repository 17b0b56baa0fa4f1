package gipse.netbeans.exceptions;

/**
 * Shows exceptions to the user.
 */
public interface IExceptionManager {

    /**
     * Shows a dialog for the exception: a warning with its messages for a FunctionalException,
     * an error with its stack trace for anything else.
     *
     * @param throwable the exception to show
     */
    public void displayDialog(Throwable throwable);
}
