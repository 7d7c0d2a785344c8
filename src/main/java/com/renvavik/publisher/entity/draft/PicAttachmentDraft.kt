package com.renvavik.publisher.entity.draft

/**
 * Always reports PIC; the list may be empty or replaced whole.
 */
class PicAttachmentDraft(var picList:MutableList<PicItemDraft> = mutableListOf()) : IUploadAttachmentDraft{
    override fun getUploadType(): IUploadAttachmentDraft.UploadAttachmentType {
        return IUploadAttachmentDraft.UploadAttachmentType.PIC
    }
}
