/*
 * Lets an Observer register for update calls; nothing here detaches or notifies it.
 */
package com.pelnetro.common.utils;

public interface Subject {
    void attach(Observer observer);
}
