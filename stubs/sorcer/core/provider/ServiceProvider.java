// Stand-in for SORCER's ServiceProvider, the service container: loads the provider's properties,
// registers the provider in an in-process provider list (the stand-in for Jini lookup), and gives
// it service ids, time keeping and scratch directories.
package sorcer.core.provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import com.sun.jini.start.LifeCycle;

import sorcer.core.context.Contexts;
import sorcer.service.Context;
import sorcer.service.ContextException;

public class ServiceProvider {

	private static Logger logger = Logger.getLogger(ServiceProvider.class.getName());

	// the providers started in this JVM: the stand-in for the Jini lookup service
	private static final List<ServiceProvider> providers = new CopyOnWriteArrayList<ServiceProvider>();

	private ProviderDelegate providerDelegate;
	private Set<String> runningServices = ConcurrentHashMap.newKeySet();

	public ServiceProvider() {
	}

	public ServiceProvider(String[] args, LifeCycle lifeCycle) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(args[0])) {
			properties.load(in);
		}
		providerDelegate = new ProviderDelegate(properties);
		init(providerDelegate);
		providers.add(this);
		logger.info("registered provider " + getProperty("provider.name") + " (" + getClass().getName() + ")");
	}

	public void init(ProviderDelegate delegate) {
		logger.info("init " + getClass().getName() + " with its delegate");
	}

	// the first provider of that type and provider.name (any name when null)
	public static ServiceProvider lookup(Class<?> type, String providerName) {
		for (ServiceProvider provider : providers)
			if (type.isInstance(provider)
					&& (providerName == null || providerName.equals(provider.getProperty("provider.name"))))
				return provider;
		return null;
	}

	public String getProperty(String key) {
		return getProperty(key, null);
	}

	public String getProperty(String key, String defaultValue) {
		return providerDelegate.getProperty(key, defaultValue);
	}

	// with null starts a new service and returns its id; with an id ends that service
	public String doThreadMonitor(String serviceId) throws RemoteException {
		if (serviceId == null) {
			serviceId = UUID.randomUUID().toString();
			runningServices.add(serviceId);
			logger.fine("started service " + serviceId);
		} else {
			runningServices.remove(serviceId);
			logger.info("ended service " + serviceId + ", running: " + runningServices.size());
		}
		return serviceId;
	}

	public void doTimeKeeping(long seconds) throws RemoteException {
		logger.info(getProperty("provider.name") + " service time: " + seconds + " s");
	}

	// a new directory under the system temp dir, put into the context with its URL
	public File getScratchDir(Context context, String prefix) throws IOException, ContextException {
		File scratchDir = Files.createTempDirectory(prefix).toFile();
		Contexts.putInValue(context, "scratch/dir", scratchDir, "dnt|provider|object|scratchDir");
		Contexts.putInValue(context, "scratch/url", getScratchURL(scratchDir), "dnt|provider|object|scratchUrl");
		return scratchDir;
	}

	public URL getScratchURL(File file) throws MalformedURLException {
		return file.toURI().toURL();
	}

}
