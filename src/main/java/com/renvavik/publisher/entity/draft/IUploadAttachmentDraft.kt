/*
 * Contract for an upload attachment draft, tagged as either a picture or a video upload.
 */
package com.renvavik.publisher.entity.draft

interface IUploadAttachmentDraft {
    enum class UploadAttachmentType{
        PIC,
        VIDEO
    }

    val uploadType:UploadAttachmentType
}
