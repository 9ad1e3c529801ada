/*
 * Binder callback interface through which the poll service reports results and errors. Stub is the
 * receiving side: subclasses implement onResult and onError, and onTransact unpacks incoming
 * parcels into those calls. Proxy is the sending side: it writes the interface token and the
 * arguments in a fixed order, makes a synchronous transact and rethrows any remote exception. Stub
 * and Proxy must agree on the transaction codes and on the order of the arguments.
 */
package com.dalroren.game.endworldnew;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IServiceCallback extends IInterface {


	public void onResult(int type, List result) throws RemoteException;

	public void onError(int type, int errCode, String errMsg) throws RemoteException;

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements com.dalroren.game.endworldnew.IServiceCallback {
		/**
		 * Written as the interface token by Proxy, checked by enforceInterface, and used as the
		 * key for queryLocalInterface.
		 */
		private static final java.lang.String DESCRIPTOR = "com.dalroren.game.endworldnew.IServiceCallback";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Attaching lets queryLocalInterface on this binder return the stub itself.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.dalroren.game.endworldnew.IServiceCallback interface, generating a proxy if
		 * needed.
		 */
		public static com.dalroren.game.endworldnew.IServiceCallback asInterface(android.os.IBinder obj) {
			// Inside the same process the stub object is returned, so calls are direct and no
			// parcels are used; otherwise the caller gets a Proxy.
			if ((obj == null)) { return null; }
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.dalroren.game.endworldnew.IServiceCallback))) {
				return ((com.dalroren.game.endworldnew.IServiceCallback)iin);
			}
			return new com.dalroren.game.endworldnew.IServiceCallback.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
		        throws android.os.RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					// Answers the standard descriptor query with this interface's name.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				// The list is read from the request, in the order the Proxy writes it: type, list.
				case TRANSACTION_onResult: {
					// enforceInterface throws SecurityException if the token in the parcel does
					// not match DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					// This class's loader is used to resolve any Parcelable elements in the list.
					java.util.List result = data.readArrayList(getClass().getClassLoader());
					this.onResult(_arg0, result);
					// Writing "no exception" lets the caller's readException return normally.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onError: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					// onError arguments are read in Proxy's order: type, error code, message.
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					java.lang.String _arg2;
					_arg2 = data.readString();
					this.onError(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
			}
			// Any other code goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.dalroren.game.endworldnew.IServiceCallback {
			/**
			 * Binder of the remote Stub; every call goes through its transact.
			 */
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



			@SuppressWarnings("rawtypes")
			@Override
			public void onResult(int type, List result) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeList(result);
					// Flags of 0 make the call synchronous, so the caller blocks until the remote
					// onResult returns.
					mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
					// Rethrows an exception raised in the remote onResult.
					_reply.readException();
				} finally {
					// Recycled in finally so both parcels go back to the pool even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onError(int type, int errCod, String msg) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeInt(errCod);
					_data.writeString(msg);
					mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
					// Rethrows an exception raised in the remote onError.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}

		/**
		 * Both codes are offsets from FIRST_CALL_TRANSACTION; Proxy and onTransact must use the
		 * same values.
		 */
		static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	

}
