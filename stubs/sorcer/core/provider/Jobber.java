// Stand-in for SORCER's Jobber service type: named by a job's signature; NetJob runs its components itself.
package sorcer.core.provider;

public interface Jobber {

}
