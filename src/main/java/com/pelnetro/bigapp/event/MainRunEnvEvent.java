package com.pelnetro.bigapp.event;

/** The run environment (the server) changed. */
public class MainRunEnvEvent {
}
