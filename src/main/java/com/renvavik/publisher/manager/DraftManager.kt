/*
 * Process-wide singleton that stores and reads the current user's drafts through the database from
 * DraftDatabaseHelper. Each write (add, update, async delete) runs inside BgDispatcher.dispatch
 * and reports back through an optional RxJava Consumer, called from inside that dispatched block.
 * Reads and synDeleteDraft run on the caller's thread. If the database is null, every call does
 * nothing: reads return null (or 0 for the max id) and no Consumer is called.
 */
package com.renvavik.publisher.manager

import com.alibaba.android.arouter.launcher.ARouter
import com.renvavik.common.utils.BgDispatcher
import com.renvavik.common.utils.UserProvider
import com.renvavik.publisher.db.bean.Draft
import com.renvavik.publisher.db.helper.DraftDatabaseHelper
import io.reactivex.functions.Consumer

class DraftManager {

    companion object {

        const val TYPE_CIRCLE = "circle"
        const val TYPE_CHAT = "chat"
        const val STATUS_DRAFT = 3
        const val STATUS_SEND = 4

        /**
         * Renames the Kotlin getter to instance() so it does not clash on the JVM with the
         * explicit getInstance() below; Java callers can use either.
         */
        @get:JvmName("instance")
        val instance: DraftManager
            get() = Holder.instance

        fun getInstance(): DraftManager = instance
    }


    /**
     * Holder is initialised lazily and thread-safely by the JVM on first access to instance.
     */
    private object Holder {
        val instance = DraftManager()
    }

    /**
     * Opens the database. Until it is open, every other method sees a null db and becomes a no-op.
     */
    fun initOnStartUp() {
        DraftDatabaseHelper.instance.open()
    }

    fun addOrUpdateCircleDraft(draftId: Long? = -1, type: Int, title: String, content: String, status: Int, action: Consumer<in Long>? = null) {
        addOrUpdateDraft(draftId, type, TYPE_CIRCLE, title, content, status, action)
    }

    fun addChatDraft(title: String, content: String, action: Consumer<in Long>? = null) {
        // Passes -1 as the numeric type and 3 as status, which equals STATUS_DRAFT.
        addDraft(-1, TYPE_CHAT, title, content, 3, action)
    }

    fun addDraft(type: Int, typeId: String, title: String, content: String, status: Int, action: Consumer<in Long>? = null) {
        BgDispatcher.dispatch {
            // userId is read here, inside the dispatched block, so the user lookup runs on the
            // dispatched thread.
            val draft = Draft(userId, typeId, title, content)
            draft.status = status
            draft.type = type
            val db = DraftDatabaseHelper.instance.db
            val insertId = db?.draftDao()?.addDraft(draft)
            // The Consumer gets the new row id. It is skipped when the database or DAO is null.
            insertId?.let { action?.accept(it) }
        }
    }

    fun addOrUpdateDraft(draftId: Long? = -1, type: Int, typeId: String, title: String, content: String, status: Int, action: Consumer<in Long>? = null) {
        BgDispatcher.dispatch {
            // A null, zero or negative id means insert. For example, the default -1 goes to
            // addDraft, which dispatches a second, nested block.
            if (draftId != null && draftId > 0) {
                val draft = getDraftById(draftId)
                // A positive id with no matching row changes nothing, and action is never called.
                if (draft != null) {
                    // The owner is overwritten with the current user, not kept from the stored
                    // row.
                    draft.uid = userId
                    draft.type = type
                    draft.typeid = typeId
                    draft.title = title
                    draft.content = content
                    draft.status = status
                    val db = DraftDatabaseHelper.instance.db
                    db?.draftDao()?.updateDraft(draft)
                    action?.accept(draftId)
                }
            } else {
                addDraft(type, typeId, title, content, status, action)
            }
        }
    }

    fun deleteDraft(draft: Draft, action: Consumer<Void>? = null) {
        BgDispatcher.dispatch {
            val db = DraftDatabaseHelper.instance.db
            db?.draftDao()?.deleteOld(draft)
            // Void carries no value, so the Consumer always receives null as a completion signal.
            action?.accept(null)
        }
    }

    /**
     * Synchronous version of deleteDraft that runs on the caller's thread, with no callback.
     */
    fun synDeleteDraft(draft: Draft) {
        val db = DraftDatabaseHelper.instance.db
        db?.draftDao()?.deleteOld(draft)
    }

    fun updateDraft(draft: Draft) {
        BgDispatcher.dispatch {
            val db = DraftDatabaseHelper.instance.db
            db?.draftDao()?.updateDraft(draft)
        }
    }

    fun getDraftList(type: String): List<Draft>? {
        val db = DraftDatabaseHelper.instance.db
        // Filters by the current user as well as by type.
        return db?.draftDao()?.getDraft(userId, type)
    }

    fun getDraftListByTitle(type: String, title: String): List<Draft>? {
        val db = DraftDatabaseHelper.instance.db
        return db?.draftDao()?.getDraftListByTitle(userId, type, title)
    }

    fun getDraftById(id: Long): Draft? {
        val db = DraftDatabaseHelper.instance.db
        return db?.draftDao()?.getDraftById(id)
    }

    fun getMaxDraftId(): Int {
        val db = DraftDatabaseHelper.instance.db
        // Falls back to 0 when the database or query result is null.
        return db?.draftDao()?.getMaxDraftId() ?: 0
    }

    /**
     * No caching: each access asks the ARouter "/account/getUserInfo" provider again.
     */
    val userId: String
        get() {
            val userProvider = ARouter.getInstance().build("/account/getUserInfo").navigation() as UserProvider
            return userProvider.userId
        }
}
