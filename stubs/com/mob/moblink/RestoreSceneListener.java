// Stand-in for MobLink (com.mob.moblink.RestoreSceneListener): picks the activity a restored scene opens.
package com.mob.moblink;

import android.app.Activity;

public interface RestoreSceneListener {
    Class<? extends Activity> willRestoreScene(Scene scene);

    void notFoundScene(Scene scene);

    void completeRestore(Scene scene);
}
