/*
 * Defines the binder contract for registering result callbacks and changing poll intervals, with a
 * Stub that a service extends and a Proxy that clients call through. A caller turns an IBinder
 * into an IService with Stub.asInterface: within the same process it gets the service object
 * itself, otherwise a Proxy that writes the descriptor and arguments into a Parcel and transacts.
 * On the service side onTransact checks the descriptor, reads the arguments in the same order and
 * calls the matching method. Both sides rely on the shared transaction codes and argument order.
 */
package com.dalroren.game.endworldnew;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of PollService and DownloadService: activities register an IServiceCallback
 * for results and may change how often a poll type is fetched.
 */
public interface IService extends IInterface {

	public void registerCallback(IServiceCallback cb) throws RemoteException;

	public void unregisterCallback(IServiceCallback cb) throws RemoteException;

	/** The interval is in seconds. */
	public void setFetchInterval(int type, int seconds) throws RemoteException;

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements com.dalroren.game.endworldnew.IService {
		/**
		 * The token every transaction carries; enforceInterface on the service side rejects a
		 * parcel written with another one.
		 */
		private static final java.lang.String DESCRIPTOR = "com.dalroren.game.endworldnew.IService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface finds it in the same
			// process and asInterface returns it without a proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.dalroren.game.endworldnew.IService interface, generating a proxy if
		 * needed.
		 */
		public static com.dalroren.game.endworldnew.IService asInterface(android.os.IBinder obj) {
			if ((obj == null)) { return null; }
			// Non-null only when the binder lives in this process and was attached with the same
			// descriptor.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.dalroren.game.endworldnew.IService))) {
				return ((com.dalroren.game.endworldnew.IService)iin);
			}
			return new com.dalroren.game.endworldnew.IService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
		        throws android.os.RemoteException {
			switch (code) {
				// Answers the platform's descriptor query without checking a token.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_registerCallback: {
					data.enforceInterface(DESCRIPTOR);
					IServiceCallback _arg0 = IServiceCallback.Stub.asInterface(data.readStrongBinder());
					this.registerCallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterCallback: {
					data.enforceInterface(DESCRIPTOR);
					IServiceCallback _arg0 = IServiceCallback.Stub.asInterface(data.readStrongBinder());
					this.unregisterCallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setFetchInterval: {
					data.enforceInterface(DESCRIPTOR);
					// The two ints are read in the order the proxy wrote them: type first, then
					// seconds.
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					this.setFetchInterval(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
			}
			// Any other code falls through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side view of a binder in another process; each call is a blocking transact with
		 * flags 0, and an exception written by the service is rethrown here by readException.
		 */
		private static class Proxy implements com.dalroren.game.endworldnew.IService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void registerCallback(IServiceCallback cb) throws android.os.RemoteException {
				transactCallback(Stub.TRANSACTION_registerCallback, cb);
			}

			@Override
			public void unregisterCallback(IServiceCallback cb) throws android.os.RemoteException {
				transactCallback(Stub.TRANSACTION_unregisterCallback, cb);
			}

			private void transactCallback(int code, IServiceCallback cb) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder.
					_data.writeStrongBinder(cb != null ? cb.asBinder() : null);
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Parcels come from a pool and are recycled even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setFetchInterval(int type, int seconds) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeInt(seconds);
					mRemote.transact(Stub.TRANSACTION_setFetchInterval, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Transaction codes must match on both sides.
		 */
		static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		/**
		 * setFetchInterval is FIRST_CALL_TRANSACTION + 2; a new method takes the next offset,
		 * since renumbering these would change what calls from an older client mean.
		 */
		static final int TRANSACTION_setFetchInterval = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
	}
}
