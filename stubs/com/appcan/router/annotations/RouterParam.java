// Stand-in for the AppCan router's annotation (not served by any registry): binds a parameter to a
// query parameter of the route URI ("context" binds the caller's Context).
package com.appcan.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RouterParam {
    String value();
}
