/*
 * Lazily creates one shared IExecutorService by reflectively instantiating the implementation
 * class named in a constant, so every getInstance call after the first returns the same instance;
 * creation failures propagate to the caller.
 */
package fw.util.concurrent;

public class ExecutorService {
	private final static String EXECUTOR_SERVICE_CLASS = "fw.util.concurrent.ExecutorServiceImpl";
	static Class serviceClass;
	private static IExecutorService service;
	
	public static IExecutorService getInstance() throws Exception {
		if (service == null) {
			Class c;
			if(serviceClass==null){
				c = loadClass("fw.util.concurrent.ExecutorService");
				serviceClass = c;
			}else
				c = serviceClass;
			// The lock is the loaded Class object, and the second null check stops two threads
			// that both saw null from each creating a service.
			synchronized(c){
				if (service == null)
					service = createService();
			}
		}
		return service;
	}
	
	static Class loadClass(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	private static IExecutorService createService() throws Exception{
		return (IExecutorService) Class.forName(EXECUTOR_SERVICE_CLASS).newInstance();
	}	
}
