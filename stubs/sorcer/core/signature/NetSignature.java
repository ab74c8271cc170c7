// Stand-in for SORCER's NetSignature: the remote method (selector) of a service type, and the name
// of the provider that should run it (any provider of the type when the name is null).
package sorcer.core.signature;

import java.io.Serializable;

public class NetSignature implements Serializable {

	private static final long serialVersionUID = 1L;

	private String selector;
	private Class<?> serviceType;
	private String providerName;

	public NetSignature(String selector, Class<?> serviceType, String providerName) {
		this.selector = selector;
		this.serviceType = serviceType;
		this.providerName = providerName;
	}

	public String getSelector() {
		return selector;
	}

	public Class<?> getServiceType() {
		return serviceType;
	}

	public String getProviderName() {
		return providerName;
	}

	@Override
	public String toString() {
		return serviceType.getSimpleName() + "." + selector + "@" + providerName;
	}

}
