package com.pelnetro.common.event;

/** Posted when the main screen's mode (normal or elder) changes. */
public class MainPageModelEvent {
}
