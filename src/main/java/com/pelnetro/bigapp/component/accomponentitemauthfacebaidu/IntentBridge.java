package com.pelnetro.bigapp.component.accomponentitemauthfacebaidu;

import com.appcan.router.RouterService;

/**
 * The face component offers no routes: it sets up the face SDK at start, and callers start
 * FaceLivenessExpActivity for its result.
 */
public interface IntentBridge extends RouterService {
}
