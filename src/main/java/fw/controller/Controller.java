/*
 * Base controller that requires command setup and menu listener setup.
 */
package fw.controller;

public abstract class Controller {
    boolean _autoLogin = false;

    public abstract void initializeCommands();

    public abstract void setupMenuListeners();

}
