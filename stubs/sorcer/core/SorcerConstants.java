// Stand-in for SORCER's SorcerConstants: the provider implements it, and uses none of its members.
package sorcer.core;

public interface SorcerConstants {

}
