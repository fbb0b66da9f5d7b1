/*
 * Holds the process-wide IPowerManager that getInstance returns. A platform implementation
 * installs itself through setInstance; if none has done so by the first getInstance call, a
 * do-nothing manager is created under a class lock and returned until setInstance replaces it. The
 * do-nothing manager ignores listeners and reports a null power status.
 */
package com.peldarex.device;

/**
 * The PowerManager is used to manage and notify other clients of changes to power
 */
public abstract class PowerManager implements IPowerManager
{
	/**
	 * Volatile so a thread that reads a non-null value in the unlocked check of getInstance sees a
	 * fully constructed manager.
	 */
	private static volatile IPowerManager instance;
	
	static Class powerManagerClass = null;
	
	PowerManager(PowerManagerToken managerToken)
	{
		this();
	}

	private PowerManager()
	{
		
	}
	
	static synchronized void setInstance(IPowerManager newInstance)
	{
		instance = newInstance;
	}
	
	public static IPowerManager getInstance()
	{
		if (instance == null)
		{
			Class clsToLock = powerManagerClass;
			
			if (clsToLock == null)
			{
				clsToLock = powerManagerClass = loadClass("com.peldarex.device.PowerManager");
			}
			
			synchronized (clsToLock)
			{
				// Checked again under the lock so racing callers create only one fallback and keep
				// a manager installed meanwhile.
				if (instance == null)
				{
					instance = new NullPowerManager();
				}
			}
		}
		
		return instance;
	}

	static Class loadClass(String clazz)
	{
		try
		{
			return Class.forName(clazz);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	private static class NullPowerManager extends PowerManager
	{
		private NullPowerManager()
		{
			super(null);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.peldarex.device.IPowerManager#addPowerStatusListener(com.peldarex.device.IPowerStatusListener)
		 */
		@Override
		public void addPowerStatusListener(IPowerStatusListener aListener)
		{
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.peldarex.device.IPowerManager#removePowerStatusListener(com.peldarex.device.IPowerStatusListener)
		 */
		@Override
		public void removePowerStatusListener(IPowerStatusListener aListener)
		{
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.peldarex.device.IPowerManager#getPowerStatus()
		 */
		@Override
		public IPowerStatus getPowerStatus()
		{
			// Callers must handle null here when no platform manager has been installed.
			return null;
		}
	}
}
