package com.pelnetro.bigapp.config;

import com.dto.TabbarContainerDTO;

/** The app's configuration received at start. */
public class Config {
    /** The tab bar's pages, from its component configuration. */
    public static TabbarContainerDTO tabbarContainerDTO;
}
