package fw.util;

import fw.controller.ApplicationController_Common;
import fw.controller.ComponentController_Common;
import fw.controller.ConnectionControllerCommon;
import fw.controller.GlobalSettingsController_Common;
import fw.controller.LanguageController_Common;
import fw.controller.ThemeController_Common;
import fw.controller.WorkspaceControllerCommon;
import fw.controller.msg.MessageControllerCommon;
import fw.util.encrypt.SymmetricEncrypt;
import fw.visual.MainUI;

/**
 * MainContainer, is an object that will contain references to all the core elements of the Component application. <p>
 * It is used as a sort of global singleton storage.
 *
 */
public class MainContainer {
    

    /**
     * sole instance of the container.
     */
    private static MainContainer instance = null;
    /**
     * the reference to the component controller.
     */
    private ComponentController_Common _componentController;
    /**
     * the reference to the component internal frame.
     */
    private MainUI _componentFrame;
    /**
     * the reference to the component application controller.
     */
    private ApplicationController_Common _applicationController;
    
    /**
	 * the reference to the workspace controller.
	 */
	private WorkspaceControllerCommon workspaceController;
	
    /**
     * the reference to the language controller.
     */
    private LanguageController_Common _languageController;    
    /**
     * the reference to the Global Settings controller.
     */
    private GlobalSettingsController_Common _globalSettingsController;
    /**
     * the reference to the Theme controller. 
     */
    private ThemeController_Common _themeController;
    /**
     * the reference to the connection controller. 
     */
    private ConnectionControllerCommon connectionController;
    /**
     * the reference to the message controller. 
     */
    private MessageControllerCommon messageController;
    
    
    /**
     * Stays null until setSymmetricEncrypt is called; LoginHandler then stores an empty saved
     * password.
     */
    private SymmetricEncrypt symmetricEncrypt;
    /**
     * Constructor is private to enforce single instance.
     */
    private MainContainer() {
    }
    
    /**
     * used to retrieve the unique instance of the container.
     * 
     */
    public static MainContainer getInstance() {
       // Created lazily on first use. Every reference it holds is null until its setter is called,
       // so each getter can return null early in startup.
       if (instance == null) {
          instance = new MainContainer();
       }      
       return instance;
    }
    
    /**
     * getter for component controller.
     * 
     * @return the reference to the component controller.
     */
    public ComponentController_Common getComponentController() {
       // LoginHandler calls requestRestartClient on this after a login that asks for a restart, so
       // it must be set before such a login.
       return _componentController;
    }    
    
    /**
     * getter for component frame.
     * 
     * @return the reference to the Main component frame.
     */
    public MainUI getFrame() {
       return _componentFrame;
    } 
    
    /**
     * getter for application controller.
     * 
     * @return the instance variable reference to the application controller.
     */
    public ApplicationController_Common getApplicationController() {
       return _applicationController;
    }
    
    
    
    
    /**
	 * getter for workspace controller.
	 * 
	 * @return the instance variable reference to the workspace controller.
	 */
	public WorkspaceControllerCommon getWorkspaceController() {
		return workspaceController;
	}

	/**
     * getter for language controller.
     * 
     * @return the instance variable reference to the language controller.
     */
    public LanguageController_Common getLanguageController() {
       return _languageController;
    }
    
    /**
     * getter for global settings controller.
     * 
     * @return the instance variable reference to the global settings controller.
     */
    public GlobalSettingsController_Common getGlobalSettingsController(){
        return _globalSettingsController;
    }
 
    /**
     * setter for component controller.
     * @param cc  reference to replace with.
     */
    public void setComponentController(ComponentController_Common cc) {
    	// Setters overwrite without checks; passing null clears the reference for every later
    	// caller.
    	_componentController = cc;
    }    
  
    /**
     * setter for component frame.
     * @param cg  reference to replace with.
     */
    public void setFrame(MainUI cg) {
        _componentFrame = cg;
    }
    
    /**
     * setter for application controller.
     * @param ac reference.
     */
    public void setApplicationController(ApplicationController_Common ac) {
        _applicationController = ac;
    }
    
    /**
	 * setter for workspace controller.
	 * 
	 * @param wc
	 */
	public void setWorkspaceController(WorkspaceControllerCommon wc) {
		this.workspaceController = wc;
	}
	
    /**
     * setter for language controller.
     * 
     * @param lc reference to the language controller.
     */
    public void setLanguageController(LanguageController_Common lc) {
        _languageController = lc;
    }    
    
    
    /**
     * setter for global settings controller.
     * 
     * @param gsc reference to the global settings controller.
     */
    public void setGlobalSettingsController(GlobalSettingsController_Common gsc) {
        _globalSettingsController = gsc;
    }
    
    /**
     * getter for theme controller.
     * 
     * @return the instance variable reference to the theme controller.
     */
    public ThemeController_Common getThemeController() {
        return _themeController;
    }
    
    /**
     * setter for theme controller.
     * 
     * @param thc reference to the theme controller.
     */
    public void setThemeController(ThemeController_Common thc) {
        _themeController = thc;       
    }
    /**
     * setter for connection controller.
     * 
     * @param connController reference to the connection controller.
     */
    public void setConnectionController(ConnectionControllerCommon connController) {
       this.connectionController = connController;
    }
    
    /**
     * getter for connection controller.
     * 
     * @return the instance variable reference to the connection controller.
     */
    public ConnectionControllerCommon getConnectionController() {
       return connectionController;
    }
    
    public void setMessageController(MessageControllerCommon msgController) {
        this.messageController= msgController;
     }
     
     public MessageControllerCommon getMessageController() {
        return messageController;
     }


	public SymmetricEncrypt getSymmetricEncrypt() {
		return symmetricEncrypt;
	}


	public void setSymmetricEncrypt(final SymmetricEncrypt symmetricEncrypt) {
		this.symmetricEncrypt = symmetricEncrypt;
	}

}
