/*
 * Singleton client side of the proxy service. It binds TurboService, runs the handshake through
 * ConnectTask, then talks to the proxy over a control socket. That socket is fed by commandQueue
 * and served by at most one ControlThread at a time. Service events arrive on ControlBinder and
 * are applied on the main handler through TrafficUpdater, StateUpdater and StatusRunnable, which
 * reports up to TurboManager. Port, host, state and the traffic counters are read or written under
 * the instance lock, and service under serviceLock. Real commands are refused until the handshake
 * has set a positive port.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.opera.android.turbo.TurboService;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

class ProxyController {
	final String clientId;
	final String user;
	final String sessionId;
	final String cachePath;

	final Context context;

	private static ProxyController instance;

	/**
	 * Only set by this initializer, so the control socket and status reports use this address.
	 */
	private String host = "127.0.0.1";
	/**
	 * Stays -1 until the handshake returns a port, and goes back to -1 on disconnect or service
	 * loss; a value of 0 or less means no proxy.
	 */
	private int port = -1;
	
	/**
	 * Written on binder threads in ControlBinder and drained to zero by TrafficUpdater, both under
	 * this instance's lock.
	 */
	long rxBytes, txBytes;

	final Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Capped at 100 entries; offer returns false when the queue is full, and enqueueCommand passes
	 * that back.
	 */
	final BlockingDeque commandQueue = new LinkedBlockingDeque(100);

	ProxyState state = ProxyState.UNKNOWN;
	/**
	 * Last raw code from the service, -1 before any arrives; StateUpdater copies it on the main
	 * thread.
	 */
	int reachability = -1;
	
	/**
	 * Set by markDirty on a network change and cleared only when transaction 5 succeeds.
	 */
	private boolean dirty;

	TurboManager owner;

	/**
	 * Volatile because ConnectTask clears it on a pool thread while connect() reads it on the
	 * calling thread.
	 */
	volatile boolean connecting;

	IBinder service = null;

	StatsSink stats;
	ControlThread controlThread;
	
	Timer statusTimer;

	/**
	 * Guards service and each transaction on it, separately from the instance lock.
	 */
	final Object serviceLock = new Object();

	final IBinder binderCallback = new ControlBinder(this);

	final Runnable trafficUpdater = new TrafficUpdater(this);

	final Runnable stateUpdater = new StateUpdater(this);

	private final ServiceConnection serviceConnection = new ProxyServiceConnection(this);

	private final Runnable statusReporter = new StatusRunnable(this);

	/**
	 * The client id persists across runs through TurboManager's preferences, while sessionId is a
	 * new UUID on each construction and serves as the Basic password.
	 */
	private ProxyController(final Context context, TurboManager owner) {
		this.owner = owner;
		this.clientId = generateClientId();
		this.user = "opera";
		this.sessionId = UUID.randomUUID().toString();
		this.cachePath = new File(context.getCacheDir(), "turboproxy")
				.toString();
		this.context = context;
		this.stats = new StatsSink();
	}

	/**
	 * Later calls ignore their arguments and return the first instance, so the first context and
	 * owner remain in use.
	 */
	public static ProxyController getInstance(final Context context,
			TurboManager owner) {
		if (instance == null)
			instance = new ProxyController(context, owner);
		return instance;
	}

	/**
	 * The empty command wakes a running ControlThread so it sees the new port and exits; with no
	 * thread running, it is dropped.
	 */
	synchronized void applyPort(int port) {
		this.port = port;
		postStatusCheck();
		enqueueCommand("");
	}

	void sendNetworkType(ProxyStatus status) {
		if (status.isActive()) {
			// Sent only while the status is active, as "CTYPE" plus the network type number.
			enqueueCommand("CTYPE "
					+ NetworkStateUtils.getNetworkType(context));
		}
	}

	// An empty command only makes sure the control thread runs.
	private boolean enqueueCommand(final String cmdStr) {
		assert cmdStr != null;
		// At most one empty command sits in the queue at a time.
		if (cmdStr.equals("")) {
			if (commandQueue.contains(cmdStr))
				return true;
		} else if (getPort() <= 0) {
			return false;
		}

		synchronized (this) {
			// The check and the start happen under the lock, so two callers cannot start two
			// threads, and only a real command starts one.
			if (controlThread == null) {
				if (cmdStr.equals(""))
					return true;
				controlThread = new ControlThread(this);
				new Thread(controlThread, "tpctrl").start();
			}
		}
		// With 100 entries already queued this returns false and the command is lost.
		return commandQueue.offer(cmdStr);
	}

	/**
	 * Code 0 means REACHABLE; every other code, including the initial -1, means UNREACHABLE. A
	 * status report is posted only while statusTimer is null.
	 */
	void applyReachability(int code) {
		switch (code) {
		case 0:
			state = ProxyState.REACHABLE;
			break;
		default:
			state = ProxyState.UNREACHABLE;
			break;
		}
		if (statusTimer == null)
			postStatusCheck();
	}

	/**
	 * Reuses the saved id. Otherwise it formats two longs from /dev/urandom as 32 hex digits, so 1
	 * and 255 give 0000000000000001 followed by 00000000000000ff. If the read fails it falls back
	 * to a random UUID. The result is saved in either case.
	 */
	private String generateClientId() {
		String id = TurboManager.loadClientId();
		if (TextUtils.isEmpty(id)) {
			DataInputStream random = null;
			try {
				random = new DataInputStream(new FileInputStream("/dev/urandom"));
				id = String.format(Locale.US, "%016x%016x", random.readLong(),
						random.readLong());
			} catch (IOException ex) {
				id = UUID.randomUUID().toString();
			} finally {
				StreamUtils.closeQuietly(random);
			}
			TurboManager.saveClientId(id);
		}
		return id;
	}

	/**
	 * Builds Basic credentials from user:sessionId, Base64 encoded without line wraps; it returns
	 * an empty string below API 14 or if either part is null.
	 */
	String buildAuthorization() {
		String authorization = "";
		if (user != null && sessionId != null
				&& Build.VERSION.SDK_INT >= 14) {
			String login = user;
			String password = sessionId;
			// A colon in the login would make the user:password split ambiguous.
			assert login.indexOf(':') == -1;
			authorization = "Basic "
					+ Base64.encodeToString(
							(login + ":" + password).getBytes(),
							Base64.NO_WRAP);
		}
		return authorization;
	}

	/**
	 * Removing before posting keeps at most one StatusRunnable pending, so a burst of changes
	 * gives one report.
	 */
	final void postStatusCheck() {
		handler.removeCallbacks(statusReporter);
		handler.post(statusReporter);
	}

	void sendWebpSupport() {
		// Sends "WEBP 1" when basic WebP decoding is supported, otherwise "WEBP 0".
		enqueueCommand("WEBP "
				+ (NativeSupport.webpBasicSupported ? "1" : "0"));
	}

	/**
	 * Bit 0x8 is always set. For example, with extended support but no alpha, flags = 0x2 | 0x8 =
	 * 10 and the command is "FEATURES 10".
	 */
	void sendFeatures() {
		int flags = 0;
		if (NativeSupport.webpExtendedSupported)
			flags |= 0x2;
		if (NativeSupport.webpAlphaSupported)
			flags |= 0x4;
		flags |= 0x8;
		enqueueCommand("FEATURES " + flags);
	}

	final void sendImagesSetting() {
		enqueueCommand("IMAGES " + owner.getQuality());
	}

	final void sendConciseSetting() {
		// Sends 1 in full mode and 0 otherwise.
		enqueueCommand("CONCISE_PAGE " + (owner.isFullMode() ? 1 : 0));
	}

	public final synchronized int getPort() {
		return port;
	}

	public final synchronized String getHost() {
		return host;
	}

	public final synchronized ProxyState getState() {
		return state;
	}

	/**
	 * Called on every connectivity broadcast; the next reachability code sets the state again.
	 */
	public final void resetState() {
		state = ProxyState.UNKNOWN;
	}

	/**
	 * Clears the token on every call, even when already connected. It returns early while a bind
	 * is pending, a port is set or a service is bound. Otherwise it binds TurboService, and
	 * ProxyServiceConnection then runs ConnectTask. connecting is set before bindService so a
	 * second call cannot bind twice, and it is reset if the bind fails.
	 */
	public final void connect() {
		handler.post(new ClearTokenRunnable(this));
		if (connecting || getPort() > 0 || service != null)
			return;
		Intent i = new Intent(context, TurboService.class);
		connecting = true;
		if (!context.bindService(i, serviceConnection,
				Context.BIND_AUTO_CREATE))
			connecting = false;
	}

	public final void markDirty() {
		dirty = true;
	}

	/**
	 * While REACHABLE it only posts a status report, when statusTimer is null. Otherwise it sends
	 * transaction 5 with the dirty flag. TurboBinder passes that flag to setNetworkChanged and
	 * updates the proxy, and dirty is cleared only if the transaction succeeds.
	 */
	public final void sendFlags() {
		if (service == null)
			return;
		if (state == ProxyState.REACHABLE) {
			if (statusTimer == null)
				postStatusCheck();
			return;
		}
		Parcel data = Parcel.obtain();
		try {
			data.writeInt(dirty ? 1 : 0);
			synchronized (serviceLock) {
				if (service != null
						&& service.transact(5, data, null, 0))
					dirty = false;
			}
		} catch (RemoteException ex) {
		} finally {
			data.recycle();
		}
	}

	/**
	 * The sentinel is queued first, so a thread blocked in take wakes on it and closes its socket.
	 * applyPort(-1) then reports the proxy as off. Errors from unbind or stop are swallowed, for
	 * example when the service was never bound.
	 */
	public final void disconnect() {
		commandQueue.offer("StopControllerFakeCmd");
		applyPort(-1);
		try {
			context.unbindService(serviceConnection);
			Intent i = new Intent(context,
					TurboService.class);
			context.stopService(i);
			service = null;
		} catch (Exception ignore) {
		}
	}

	/**
	 * True only with a positive port, a non-empty host and the REACHABLE state.
	 */
	public final boolean isReady() {
		return getPort() > 0 && getHost() != null
				&& !TextUtils.isEmpty(getHost())
				&& getState() == ProxyState.REACHABLE;
	}
}
