/*
 * Remote RMI contract for trim optimization: a request context goes in and a result context comes
 * back.
 */
package engineering.provider.aawtrimopt;

import java.rmi.Remote;
import java.rmi.RemoteException;

import sorcer.service.Context;

public interface AAWTrimOptRemoteInterface extends Remote {

	public Context executeAAWTrimOpt(Context context) throws RemoteException;

}
