/*
 * Remote RMI contract for Astros runs: one call takes a request context and returns a result
 * context.
 */
package engineering.provider.astros;

import java.rmi.Remote;
import java.rmi.RemoteException;

import sorcer.service.Context;

public interface AstrosRemoteInterface extends Remote {

	public Context executeAstros(Context context) throws RemoteException;

}
