/*
 * Finds hang-up methods on each system service whose name starts with phone and calls them by
 * reflection, as a fallback for ending a call. The constructor runs the service list shell
 * command, parses each line into a ServiceEntry, builds a binder proxy for each matching service
 * and records each public method whose name starts with end as a MethodInfo. invokeEndMethods then
 * walks that list and stops at the first call that returns true, and getInstance builds one shared
 * instance on first use.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.ServiceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TelephonyHelper {
    public static TelephonyHelper instance = null;
    private final ArrayList<Object> objects;
    /**
     * Filled only in the constructor, so services registered later are not searched.
     */
    private final ArrayList<MethodInfo> methods;

    public TelephonyHelper(Context context) {
        objects = new ArrayList<>();
        methods = new ArrayList<>();

        // Shell output, one entry per line; if the command fails, the list is empty and no methods
        // are collected.
        ArrayList<String> serviceList = runCommand("service list");
        ArrayList<ServiceEntry> phoneServices = new ArrayList<>();

        for (int i = 0, count = serviceList.size(); i < count; i++) {
            String entry = serviceList.get(i);
            ServiceEntry serviceEntry = new ServiceEntry(entry);

            // This is a prefix match, so any service whose parsed name begins with phone is
            // searched, not only the one named phone; entries with no parsed name are skipped.
            if (serviceEntry.getName() != null && serviceEntry.getName().startsWith("phone")) {
                phoneServices.add(serviceEntry);
            }
        }

        for (int i = 0, count = phoneServices.size(); i < count; i++) {
            ArrayList<MethodInfo> endMethods = collectEndMethods(phoneServices.get(i));
            methods.addAll(endMethods);
        }
    }

    public static TelephonyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TelephonyHelper(context);
        }

        return instance;
    }

    /**
     * Runs the command with Runtime.exec and collects each stdout line in order; an IOException is
     * printed, and any lines already read are still returned.
     */
    public ArrayList<String> runCommand(String command) {
        ArrayList<String> strings = new ArrayList<>();
        try {
            Process process = Runtime.getRuntime().exec(command);

            InputStream in = process.getInputStream();
            BufferedReader stdout = new BufferedReader(new InputStreamReader(in));

            String line = null;

            try {
                while ((line = stdout.readLine()) != null) {
                    strings.add(line);
                }
            } finally {
                // destroy runs in finally, so the process is ended even if reading throws.
                process.destroy();
                if (in != null) {
                    stdout.close();
                    in.close();
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        return strings;
    }

    public boolean invokeEndMethods() {
        boolean handled = false;

        // Stops at the first method call that returns true.
        for (int i = 0; i < methods.size(); i++) {
            MethodInfo methodInfo = methods.get(i);

            // Two method shapes are tried: with no parameters it is called once, and with a single
            // int it is called with 0 through 9 until one returns true; methods of any other shape
            // are skipped.
            if (methodInfo.getParameterTypes() != null && methodInfo.getParameterTypes().length == 0) {
                Object instance = methods.get(i).getTarget();

                if (instance == null) {
                    instance = getServiceProxy(methodInfo.getService());
                }

                // Only a Boolean true result counts as handled; a void method returns null and a
                // failed call comes back as false, so both read as not handled.
                handled = Boolean.TRUE.equals(invokeMethod(instance, methodInfo.getMethodName(), null, (Object[]) null));
            } else if (methodInfo.getParameterTypes() != null && methodInfo.getParameterTypes().length == 1 && methodInfo.getParameterTypes()[0].getName().equals("int")) {
                Object instance = methods.get(i).getTarget();
                if (instance == null) {
                    instance = getServiceProxy(methodInfo.getService());
                }

                for (int j = 0; j < 10; j++) {
                    handled = Boolean.TRUE.equals(invokeMethod(instance, methodInfo.getMethodName(), methodInfo.getParameterTypes(), j));

                    if (handled) {
                        break;
                    }
                }
            }

            if (handled) {
                break;
            }
        }

        return handled;
    }

    /**
     * Returns an empty list for a null entry or when no proxy can be built; otherwise it returns
     * one MethodInfo for each public method of the proxy class, inherited ones included, whose
     * name starts with end, each with the proxy as its target.
     */
    public ArrayList<MethodInfo> collectEndMethods(ServiceEntry serviceEntry) {
        Object serviceProxy;
        Class methodOwner;
        ArrayList endMethods = null;

        if (serviceEntry != null) {
            serviceProxy = getServiceProxy(serviceEntry);
            if (serviceProxy == null) {
                return new ArrayList<MethodInfo>();
            }
            methodOwner = serviceProxy.getClass();

            endMethods = new ArrayList();
            Method[] methods = methodOwner.getMethods();

            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().startsWith("end")) {
                    MethodInfo info = new MethodInfo();

                    info.setService(serviceEntry);
                    info.setTarget(serviceProxy);
                    info.setMethodName(methods[i].getName());
                    info.setParameterTypes(methods[i].getParameterTypes());

                    endMethods.add(info);
                }
            }
        } else {
            endMethods = new ArrayList<MethodInfo>();
        }

        return endMethods;
    }

    /**
     * Derives the stub class by appending $Stub to the entry's interface name, so a.b.IX becomes
     * a.b.IX$Stub, then calls that class's static asInterface on the binder registered under the
     * entry's name; any failure, such as an unknown class, yields null.
     */
    private Object getServiceProxy(ServiceEntry serviceEntry) {
        Class serviceClass;
        Object proxy = null;

        try {
            String serviceClassName = new StringBuilder(String.valueOf(serviceEntry.getInterfaceName())).append("$Stub").toString();
            serviceClass = Class.forName(serviceClassName);

            IBinder service = ServiceManager.checkService(serviceEntry.getName());
            Method method = serviceClass.getMethod("asInterface", IBinder.class);

            proxy = method.invoke(null, service);
        } catch (Exception e) {
        }

        return proxy;
    }

    /**
     * Looks the method up among the declared methods of the instance's own class and makes it
     * accessible, so non-public methods can be called; any lookup or call exception is printed and
     * reported as false.
     */
    private Object invokeMethod(Object instance, String methodName, Class[] parameterTypes, Object... args) {
        Object result;

        try {
            Method method = instance.getClass().getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);

            result = method.invoke(instance, args);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }
}
