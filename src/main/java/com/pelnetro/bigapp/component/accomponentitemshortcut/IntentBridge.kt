package com.pelnetro.bigapp.component.accomponentitemshortcut

import com.appcan.router.RouterService

/** The shortcut component offers no routes; it only publishes launcher shortcuts at start. */
interface IntentBridge : RouterService
