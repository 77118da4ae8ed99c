/*
 * Receives update calls that carry an untyped object, which implementers must cast.
 */
package com.pelnetro.common.utils;

public interface Observer {
    void update(Object object);
}
