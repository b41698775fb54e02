/*
 * Binder client proxy that turns each interface call into a synchronous cross-process transaction
 * on the wrapped IBinder. Each method obtains a request and a reply Parcel, writes the same
 * interface descriptor token and then any arguments, and calls transact with its own fixed code,
 * numbered 1 through 43. It then lets readException rethrow any error the remote side reported,
 * reads one int or String from the reply, and recycles both parcels in a finally block. The only
 * shared state is the remote binder, set once at construction.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class UiAdapterProxy implements UiAdapter {
	/**
	 * Binder handle every transaction goes through; nothing in this class checks it for null, so a
	 * null handle fails only on the first call.
	 */
	private IBinder remote;

	/**
	 * Wraps an already obtained binder without contacting the remote side, so a dead or wrong
	 * binder shows up only when a method is first called.
	 */
	UiAdapterProxy(IBinder remote) {
		this.remote = remote;
	}

	/**
	 * Hands back the wrapped handle itself, so callers that compare or track binders see the
	 * remote object and not this proxy.
	 */
	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Template for every no-argument boolean query below: token, transact with code 1, check for a
	 * remote exception, then read an int where any nonzero value means true.
	 */
	@Override
	public boolean isActive() throws RemoteException {
		// Parcels come from a shared pool, so both must be returned by the finally block, even
		// when transact throws.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			// The remote side checks this descriptor before reading arguments, so it must be the
			// first thing written; a mismatch makes the call fail there instead of reading the
			// wrong data.
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			// Flags 0 makes this a blocking two-way call: the thread waits until the remote side
			// has filled the reply. The boolean transact returns is not looked at; only the reply
			// contents decide the result.
			remote.transact(1, data, reply, 0);
			// Must come before reading the payload: the reply starts with an exception header, and
			// an error raised remotely is rethrown here as a local exception instead of being read
			// as data.
			reply.readException();
			// Booleans travel as ints, so a reply of 1 or 2 gives true and only 0 gives false.
			result = reply.readInt() != 0;
		} finally {
			// Recycling the reply before the request is harmless, because the result has already
			// been copied into a local variable.
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Same exchange as isActive under code 2.
	 */
	@Override
	public boolean isVisible() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(2, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 3; the literal must match the code the remote side dispatches on, since a wrong number
	 * routes the call to a different handler.
	 */
	@Override
	public boolean isShowing() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(3, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 4, no arguments, nonzero reply read as true.
	 */
	@Override
	public boolean isLocked() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(4, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isEnabled() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(5, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 6, same request shape as the other argument-free queries.
	 */
	@Override
	public boolean isConnected() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(6, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isReady() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(7, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 8; any RemoteException from transact or readException reaches the caller only after
	 * both parcels are recycled.
	 */
	@Override
	public boolean isPaused() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(8, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isRunning() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(9, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 10, the last argument-free query before getStatus takes code 11.
	 */
	@Override
	public boolean isBlocked() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(10, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 11 sends one int argument after the token and returns the raw int reply without turning
	 * it into a boolean.
	 */
	@Override
	public int getStatus(int mask) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			// Written after the token, matching the order in which the remote side reads its
			// arguments.
			data.writeInt(mask);
			remote.transact(11, data, reply, 0);
			reply.readException();
			// Returning from inside try is safe here: readInt runs first and its value is kept,
			// then finally recycles the parcels.
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code 12, another argument-free boolean query.
	 */
	@Override
	public boolean isFloating() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(12, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isExpanded() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(13, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isDisplayed() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(14, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 15, same pattern as isActive.
	 */
	@Override
	public boolean isSupported() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(15, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 16 sends three ints and reads a boolean back.
	 */
	@Override
	public boolean isAllowed(int status, int flags, int mask) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			// The three values are positional, with no names on the wire, so swapping two of these
			// writes would silently swap the arguments as the remote side sees them.
			data.writeInt(status);
			data.writeInt(flags);
			data.writeInt(mask);
			remote.transact(16, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 17, argument-free boolean query.
	 */
	@Override
	public boolean isMuted() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(17, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isHidden() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(18, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 19; like every query here it blocks the calling thread until the remote side replies.
	 */
	@Override
	public boolean isFocused() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(19, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isChecked() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(20, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 21, same exchange as isActive.
	 */
	@Override
	public boolean isOpen() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(21, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isSelected() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(22, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 23 returns the reply's String as it is.
	 */
	@Override
	public String getTitle() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(23, data, reply, 0);
			reply.readException();
			// readString yields null when the remote side wrote a null string, so callers must
			// handle null as well as an empty title.
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code 24 returns the int from the reply without any range check, so negative values pass
	 * through unchanged.
	 */
	@Override
	public int getCount() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(24, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code 25 sends one int and reads a boolean back, the same shape as getStatus but with a
	 * nonzero check.
	 */
	@Override
	public boolean hasFlag(int flag) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			data.writeInt(flag);
			remote.transact(25, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 26, argument-free boolean query.
	 */
	@Override
	public boolean isDirty() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(26, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 27; like getTitle, the returned String may be null.
	 */
	@Override
	public String getLabel() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(27, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code 28, same pattern as the other boolean queries.
	 */
	@Override
	public boolean isSecure() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(28, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isTrusted() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(29, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 30, argument-free boolean query.
	 */
	@Override
	public boolean isRemovable() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(30, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isStarted() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(31, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 32; the nonzero check means any non-false int the remote side writes counts as true.
	 */
	@Override
	public boolean isStopped() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(32, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isMovable() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(33, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 34, same exchange as isActive.
	 */
	@Override
	public boolean isResizable() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(34, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isLoading() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(35, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 36, argument-free boolean query.
	 */
	@Override
	public boolean isSaved() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(36, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isReadOnly() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(37, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 38, same pattern as the other boolean queries.
	 */
	@Override
	public boolean isVerified() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(38, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isCached() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(39, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 40, argument-free boolean query.
	 */
	@Override
	public boolean isDefault() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(40, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isPinned() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(41, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 42, the last of the argument-free queries.
	 */
	@Override
	public boolean isLocal() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			remote.transact(42, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Code 43 is the only call here that passes a boolean in; it also reads a boolean back, whose
	 * meaning is set by the remote side.
	 */
	@Override
	public boolean setActive(boolean active) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.service.IUiAdapter");
			// Booleans are sent as 1 or 0, the same encoding the replies use, so setActive(true)
			// writes 1.
			data.writeInt(active ? 1 : 0);
			remote.transact(43, data, reply, 0);
			reply.readException();
			// The result comes from the remote reply, not from the value just sent, so it can
			// differ from the argument.
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
}
