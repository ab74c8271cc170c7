/*
 * Remote RMI contract for Nastran runs: one call takes a request context and returns a result
 * context.
 */
package engineering.provider.nastran;

import java.rmi.Remote;
import java.rmi.RemoteException;

import sorcer.service.Context;

public interface NastranRemoteInterface extends Remote {

	public Context executeNastran(Context context) throws RemoteException;

}
