package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The mobile-safe UI adapter binder interface ("com.qihoo360.mobilesafe.service.IUiAdapter"):
 * UiAdapterStub receives its calls, UiAdapterProxy sends them.
 */
public interface UiAdapter extends IInterface {
    boolean isActive() throws RemoteException;
    boolean isVisible() throws RemoteException;
    boolean isShowing() throws RemoteException;
    boolean isLocked() throws RemoteException;
    boolean isEnabled() throws RemoteException;
    boolean isConnected() throws RemoteException;
    boolean isReady() throws RemoteException;
    boolean isPaused() throws RemoteException;
    boolean isRunning() throws RemoteException;
    boolean isBlocked() throws RemoteException;
    int getStatus(int mask) throws RemoteException;
    boolean isFloating() throws RemoteException;
    boolean isExpanded() throws RemoteException;
    boolean isDisplayed() throws RemoteException;
    boolean isSupported() throws RemoteException;
    boolean isAllowed(int status, int flags, int mask) throws RemoteException;
    boolean isMuted() throws RemoteException;
    boolean isHidden() throws RemoteException;
    boolean isFocused() throws RemoteException;
    boolean isChecked() throws RemoteException;
    boolean isOpen() throws RemoteException;
    boolean isSelected() throws RemoteException;
    String getTitle() throws RemoteException;
    int getCount() throws RemoteException;
    boolean hasFlag(int flag) throws RemoteException;
    boolean isDirty() throws RemoteException;
    String getLabel() throws RemoteException;
    boolean isSecure() throws RemoteException;
    boolean isTrusted() throws RemoteException;
    boolean isRemovable() throws RemoteException;
    boolean isStarted() throws RemoteException;
    boolean isStopped() throws RemoteException;
    boolean isMovable() throws RemoteException;
    boolean isResizable() throws RemoteException;
    boolean isLoading() throws RemoteException;
    boolean isSaved() throws RemoteException;
    boolean isReadOnly() throws RemoteException;
    boolean isVerified() throws RemoteException;
    boolean isCached() throws RemoteException;
    boolean isDefault() throws RemoteException;
    boolean isPinned() throws RemoteException;
    boolean isLocal() throws RemoteException;
    boolean setActive(boolean active) throws RemoteException;
}
