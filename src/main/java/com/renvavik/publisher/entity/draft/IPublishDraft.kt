/*
 * Contract for a publishable draft: its identifier plus the attachment draft to upload.
 */
package com.renvavik.publisher.entity.draft

interface IPublishDraft {
    val draftId:String
    val uploadDraft:IUploadAttachmentDraft
}
