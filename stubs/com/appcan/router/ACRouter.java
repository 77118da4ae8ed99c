// Stand-in for the AppCan router (not served by any registry). "Component://method/name?k=v" calls
// the method of that name on the route's impClass, binding @RouterParam names from the query and
// the context and passing the callback; "Component://activity/name?k=v" starts the route's impClass
// with the query as extras. A call to a component that is not registered, or to a route it does not
// declare, is answered once with code FAIL.
package com.appcan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;
import com.appcan.router.uri.ACUri;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ACRouter {
    public static final int FAIL = -1;
    private static final ACRouter INSTANCE = new ACRouter();

    private final Map<String, Class<?>> services = new HashMap<>();
    private final Map<String, String> componentIds = new HashMap<>();
    private final Map<Class<?>, Object> implementations = new HashMap<>();
    private final Client client = new Client();

    public static ACRouter getACRouter() {
        return INSTANCE;
    }

    /** Called by the app for each entry of its component configuration. */
    public void addComponent(String id, String initializerClass) {
        componentIds.put(initializerClass, id);
    }

    String getComponentId(Class<?> initializer) {
        return componentIds.get(initializer.getName());
    }

    public void regist(ServiceStub<?> stub) {
        services.put(stub.initModule(), stub.serviceClass());
    }

    public Client getmClient() {
        return client;
    }

    public class Client {

        public <T> void invoke(Context context, ACUri uri, RouterCallback<T> callback) {
            Class<?> service = services.get(uri.getComponent());
            Method route = null;
            if (service != null) {
                for (Method m : service.getMethods()) {
                    RouterUri type = m.getAnnotation(RouterUri.class);
                    if (m.getName().equals(uri.getName()) && type != null && type.value().equals(uri.getType())) {
                        route = m;
                    }
                }
            }
            if (route == null) {
                answer(callback, new RouterCallback.Result<>(FAIL, "no route " + uri.getComponent() + "://" + uri.getType() + "/" + uri.getName(), null));
                return;
            }
            Class<?> impClass = route.getAnnotation(RouterImp.class).impClass();
            if ("activity".equals(uri.getType())) {
                Intent intent = new Intent(context, impClass);
                for (Map.Entry<String, String> e : uri.getParams().entrySet()) {
                    intent.putExtra(e.getKey(), e.getValue());
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return;
            }
            try {
                Method target = impClass.getMethod(route.getName(), route.getParameterTypes());
                Object[] args = bind(route, context, uri.getParams(), callback);
                target.invoke(implementation(impClass), args);
            } catch (InvocationTargetException e) {
                Log.e("ACRouter", "route failed: " + uri.getName(), e.getCause());
                answer(callback, new RouterCallback.Result<>(FAIL, String.valueOf(e.getCause()), null));
            } catch (ReflectiveOperationException e) {
                Log.e("ACRouter", "route failed: " + uri.getName(), e);
                answer(callback, new RouterCallback.Result<>(FAIL, e.toString(), null));
            }
        }

        public void subscribe(String component, String event, RouterCallback callback) {
            SubjectTable.getInstance().getSubject(component, event).add(callback);
        }

        public void unSubscribe(String component, String event, RouterCallback callback) {
            SubjectTable.getInstance().getSubject(component, event).remove(callback);
        }
    }

    private synchronized Object implementation(Class<?> impClass) throws ReflectiveOperationException {
        Object imp = implementations.get(impClass);
        if (imp == null) {
            imp = impClass.getDeclaredConstructor().newInstance();
            implementations.put(impClass, imp);
        }
        return imp;
    }

    private static Object[] bind(Method route, Context context, Map<String, String> params, RouterCallback<?> callback) {
        Class<?>[] types = route.getParameterTypes();
        Annotation[][] annotations = route.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String name = null;
            for (Annotation a : annotations[i]) {
                if (a instanceof RouterParam) {
                    name = ((RouterParam) a).value();
                }
            }
            if (RouterCallback.class.isAssignableFrom(types[i])) {
                args[i] = callback;
            } else if (Context.class.isAssignableFrom(types[i])) {
                args[i] = context;
            } else if (name != null) {
                args[i] = convert(params.get(name), types[i]);
            }
        }
        return args;
    }

    private static Object convert(String value, Class<?> type) {
        boolean empty = value == null || value.isEmpty();
        if (type == int.class || type == Integer.class) {
            return empty ? (type == int.class ? 0 : null) : Integer.valueOf(value.trim());
        } else if (type == long.class || type == Long.class) {
            return empty ? (type == long.class ? 0L : null) : Long.valueOf(value.trim());
        } else if (type == boolean.class || type == Boolean.class) {
            return empty ? (type == boolean.class ? false : null) : Boolean.valueOf(value.trim());
        } else if (type == double.class || type == Double.class) {
            return empty ? (type == double.class ? 0d : null) : Double.valueOf(value.trim());
        }
        return value;
    }

    private static <T> void answer(RouterCallback<T> callback, RouterCallback.Result<T> result) {
        if (callback != null) {
            callback.callback(result);
        }
    }
}
