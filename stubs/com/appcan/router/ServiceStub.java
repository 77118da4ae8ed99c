// Stand-in for the AppCan router (not served by any registry): registers a component's route
// interface T under the id initModule() returns.
package com.appcan.router;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ServiceStub<T extends RouterService> {

    public abstract String initModule();

    Class<?> serviceClass() {
        Type type = getClass().getGenericSuperclass();
        return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
