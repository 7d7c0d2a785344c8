/*
 * Picture attachment draft holding a mutable list of picture items, and always reporting its
 * upload type as PIC.
 */
package com.renvavik.publisher.entity.draft

class PicAttachmentDraft(var picList:MutableList<PicItemDraft> = mutableListOf()) : IUploadAttachmentDraft{
    override val uploadType: IUploadAttachmentDraft.UploadAttachmentType get() {
        return IUploadAttachmentDraft.UploadAttachmentType.PIC
    }
}
