/*
 * Remote RMI contract for Zaero runs: one call takes a request context and returns a result
 * context.
 */
package engineering.provider.zaero;

import java.rmi.Remote;
import java.rmi.RemoteException;

import sorcer.service.Context;

public interface ZaeroRemoteInterface extends Remote {

	public Context executeZaero(Context context) throws RemoteException;

}
