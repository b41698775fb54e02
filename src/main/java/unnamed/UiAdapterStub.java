/*
 * Dispatches incoming Binder transactions for the UiAdapter interface to Java methods that a
 * concrete subclass implements, and turns a raw IBinder into a UiAdapter for callers. A client
 * gets the adapter through asInterface. That returns the local object when one is attached under
 * the descriptor, and otherwise wraps the binder in UiAdapterProxy. Each remote call reaches
 * onTransact with a numeric code. The matching case checks the interface descriptor, reads any
 * arguments from the data parcel in order, calls the abstract method, and then writes a
 * no-exception header and the result into the reply. Caller and stub must agree on codes, argument
 * order and encodings, because parcels carry no names or types.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Because the class is abstract, every UiAdapter query is left to a subclass. The class supplies
 * only the wire protocol, and the same instance is both the Binder that receives transactions and
 * the interface object they are dispatched to.
 */
public abstract class UiAdapterStub extends Binder implements UiAdapter {

    /**
     * A null binder yields null rather than a proxy, so callers must check the result before using
     * it.
     */
    public static UiAdapter asInterface(IBinder binder) {

        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns non-null only when the binder lives in this process and has
        // an interface attached under this descriptor. In that case calls go straight to the Java
        // object, with no parceling at all.
        IInterface iin = binder.queryLocalInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
        // The instanceof test guards the cast. A local interface of some other type falls through
        // and is wrapped as if it were a remote binder.
        if (iin != null && iin instanceof UiAdapter) {
            return (UiAdapter) iin;
        }
        // Calls on the returned proxy travel as transactions that land in onTransact of the
        // process holding the real object, so its codes must match the cases below.
        return new UiAdapterProxy(binder);
    }

    /**
     * For remote callers this runs on a Binder thread of the hosting process, so the abstract
     * methods it calls may run concurrently on behalf of several clients.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        // Codes are matched by value, not by position, so case 43 sitting between 4 and 5 changes
        // nothing. A new method needs a code that no other case uses.
        switch (code) {
            // This is the framework's descriptor query. It carries no header to enforce, and the
            // reply holds only the descriptor string, so a caller can confirm which interface the
            // binder serves.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.qihoo360.mobilesafe.service.IUiAdapter");
                return true;
            }

            case 1: {
                // enforceInterface reads the descriptor token the sender wrote first and throws
                // SecurityException when it differs, so a parcel built for another interface never
                // reaches isActive.
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isActive();
                // The no-exception header must come before the result, because the caller reads
                // and checks that header before reading the value. If the order were swapped, the
                // caller would misread the reply.
                reply.writeNoException();
                // Booleans travel as ints: true is written as 1 and false as 0.
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 2: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isVisible();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 3: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isShowing();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 4: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isLocked();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 43: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean active;
                // Any non-zero int counts as true, so a sender writing 1 or 5 passes true to
                // setActive, and only 0 passes false.
                active = (0 != data.readInt());
                // Unlike the argument-free queries around it, this case hands caller input to the
                // implementation. It then returns whatever boolean the implementation reports,
                // encoded as 0 or 1.
                boolean _result = this.setActive(active);
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 5: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isEnabled();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 6: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isConnected();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 7: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isReady();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 8: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isPaused();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 9: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isRunning();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 10: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isBlocked();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 11: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                int mask;
                // The mask is passed through unchanged, and how it is interpreted is left entirely
                // to getStatus.
                mask = data.readInt();
                int _result = this.getStatus(mask);
                reply.writeNoException();
                // The int result is written as-is, so any value, including a negative one, reaches
                // the caller unchanged.
                reply.writeInt(_result);
                return true;
            }

            case 12: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isFloating();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 13: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isExpanded();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 14: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isDisplayed();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 15: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isSupported();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 16: {
                // The three ints are read in the order status, allowFlags, mask, and the sender
                // must write them in that same order. For example, writing 1, 2, 3 gives status 1,
                // allowFlags 2 and mask 3, while a swapped order would silently mix them up.
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                int status;
                status = data.readInt();
                int allowFlags;
                allowFlags = data.readInt();
                int mask;
                mask = data.readInt();
                // All three arguments reach isAllowed untouched, so any combining of status
                // against allowFlags and mask happens inside the implementation.
                boolean _result = this.isAllowed(status, allowFlags, mask);
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 17: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isMuted();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 18: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isHidden();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 19: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isFocused();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 20: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isChecked();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 21: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isOpen();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 22: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isSelected();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 23: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                // If getTitle throws, control leaves before writeNoException runs, so no partial
                // reply is written here; the Binder framework reports the exception to the caller
                // instead.
                String _result = this.getTitle();
                reply.writeNoException();
                // writeString accepts null, so a getTitle that returns null is sent as a null
                // string rather than failing.
                reply.writeString(_result);
                return true;
            }

            case 24: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                int _result = this.getCount();
                reply.writeNoException();
                // The count is sent as a raw int with no range check, so a zero or negative value
                // reaches the caller as returned.
                reply.writeInt(_result);
                return true;
            }

            case 25: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                int flag;
                // flag is forwarded as one int, and only hasFlag decides which bit or value it
                // names.
                flag = data.readInt();
                boolean _result = this.hasFlag(flag);
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 26: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isDirty();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 27: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                String _result = this.getLabel();
                reply.writeNoException();
                // Like every reply here, this one carries exactly one value after the header. A
                // caller that reads more than that would run past the end of the parcel.
                reply.writeString(_result);
                return true;
            }

            case 28: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isSecure();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 29: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isTrusted();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 30: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isRemovable();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 31: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isStarted();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 32: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isStopped();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 33: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isMovable();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 34: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isResizable();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 35: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isLoading();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 36: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isSaved();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 37: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isReadOnly();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 38: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isVerified();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 39: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isCached();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 40: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isDefault();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 41: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                boolean _result = this.isPinned();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case 42: {
                data.enforceInterface("com.qihoo360.mobilesafe.service.IUiAdapter");
                // Every case from 1 to 42 except 11, 16, 23, 24, 25 and 27 has this same shape: it
                // takes no arguments and returns one boolean sent as 0 or 1.
                boolean _result = this.isLocal();
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            default: {
            }
        }
        // Unmatched codes go to Binder.onTransact, which answers the framework's own codes and
        // returns false for the rest, signalling that the transaction was not handled.
        return super.onTransact(code, data, reply, flags);
    }

}
