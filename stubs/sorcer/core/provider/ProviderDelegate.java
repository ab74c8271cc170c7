// Stand-in for SORCER's ProviderDelegate: holds the provider's settings.
package sorcer.core.provider;

import java.util.Properties;

public class ProviderDelegate {

	private Properties properties;

	public ProviderDelegate(Properties properties) {
		this.properties = properties;
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

}
