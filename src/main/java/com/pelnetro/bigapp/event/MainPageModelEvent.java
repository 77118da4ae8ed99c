package com.pelnetro.bigapp.event;

/**
 * The main screen's mode changed. It extends the common event, so that the common event's
 * subscribers (the pages) receive it.
 */
public class MainPageModelEvent extends com.pelnetro.common.event.MainPageModelEvent {
}
