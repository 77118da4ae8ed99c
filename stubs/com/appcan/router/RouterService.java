// Stand-in for the AppCan router (not served by any registry): marker of a component's route interface.
package com.appcan.router;

public interface RouterService {
}
