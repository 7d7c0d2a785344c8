// Stand-in for MobLink (com.mob.moblink.Scene): the in-app page (path) and parameters a shared link
// restores to.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params = new HashMap<>();

    @Override
    public String toString() {
        return "Scene{path=" + path + ", params=" + params + "}";
    }
}
