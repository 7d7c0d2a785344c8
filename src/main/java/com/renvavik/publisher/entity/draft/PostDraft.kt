/*
 * Draft of a post that owns a single picture attachment draft, exposed as its uploadDraft;
 * setRichContent fills that draft's picture list from attachment beans.
 */
package com.renvavik.publisher.entity.draft

import com.renvavik.publisher.entity.AttachBean

class PostDraft(override val draftId:String,val typeId:String) : IPublishDraft{
    private var picAttachmentDraft:PicAttachmentDraft = PicAttachmentDraft()
    var mPostName:String = ""

    override val uploadDraft: IUploadAttachmentDraft
        get() = picAttachmentDraft

    /**
     * Keeps only the beans whose attach is non-null, in their order; each item gets its filePath,
     * mimeType and this draftId, so three beans with one null attach give two items.
     */
    fun setRichContent(postName: String, result: ArrayList<AttachBean>) {
        mPostName = postName
        val picList = mutableListOf<PicItemDraft>()
        result.forEach {
            val attachment = it.attach
            if(attachment!=null){
                val itemPath = attachment.filePath
                val picItem = PicItemDraft(itemPath)
                picItem.mimeType = attachment.mimeType
                picItem.attachmentDraftId = draftId
                picItem.attachmentDraftId = draftId
                picList.add(picItem)
            }
        }

        // The list is replaced rather than appended to, so earlier pictures are dropped and an
        // empty result clears them.
        picAttachmentDraft.picList = picList
    }


}
