// Replacement backend (see ReplacementServer): the common configuration endpoints.
package server;

import com.google.gson.JsonObject;

class CommonHandlers {

    static void register(ReplacementServer s) {
        JsonObject configs = ReplacementServer.data("common-config.json").getAsJsonObject();
        // the general configuration by its number (1: headline switch, 2: ICP filing)
        s.route("GET", "/tongplatform/common/generalconfig/v1/common-config/*", r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (!configs.has(id)) {
                throw new ReplacementServer.Fail(404, "no config " + id);
            }
            return configs.get(id);
        });
    }
}
