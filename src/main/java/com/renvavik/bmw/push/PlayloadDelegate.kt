package com.renvavik.bmw.push

import android.content.Context
import android.os.Bundle
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.common.tracker.TrackerManager

/**
 * Opens the link a push or scheme launch carries (extra "scheme", else "link"; title from "title")
 * through InteriorRouter, and records link clicks for the tracker.
 */
class PlayloadDelegate {

    fun playload(context: Context, bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        val link = bundle.getString(KEY_SCHEME) ?: bundle.getString(KEY_LINK) ?: return
        InteriorRouter.checkLink(link, bundle.getString(KEY_TITLE) ?: "")
    }

    companion object {
        const val KEY_SCHEME = "scheme"
        const val KEY_LINK = "link"
        const val KEY_TITLE = "title"

        /**
         * Records a click on a link, e.g. ("bmw://...", "1006", "1") for a banner, "2" for a notice.
         */
        @JvmStatic
        fun trackerEvent(link: String, eventId: String, type: String) {
            TrackerManager.onEvent(eventId, type, link)
        }
    }
}
