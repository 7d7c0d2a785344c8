package com.renvavik.publisher.entity.draft

/**
 * One picture of a post draft: its local file, MIME type and the draft it belongs to.
 */
data class PicItemDraft(var path: String?) {
    var mimeType: String? = null
    var attachmentDraftId: String? = null
}
