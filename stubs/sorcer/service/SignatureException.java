// Stand-in for SORCER's SignatureException: the provider's methods declare it; here nothing throws it.
package sorcer.service;

public class SignatureException extends Exception {

	private static final long serialVersionUID = 1L;

}
