/*
 * Backend stand-in: the version check against the seed's newest version, and that version's download file.
 */
package com.prilalor.stub.server;

import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class VersionApi {

    static void register() {
        State s = BackendServer.state();
        JsonObject version = s.seed.getAsJsonObject("version");
        String link = version.get("linkUrl").getAsString();
        s.files.put(URI.create(link).getPath(), ("placeholder package " + version.get("identifyVersionNo").getAsString()).getBytes(StandardCharsets.UTF_8));
        on("v3/homePage/validateVersionConfig.json", q -> {
            boolean newer = Double.parseDouble(version.get("digitalVersionNo").getAsString()) > q.num("digitalVersionNo");
            return newer ? obj("flag", 1, "versionConfig", version) : obj("flag", 0);
        });
    }
}
