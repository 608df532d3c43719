/*
 * BlockElement holds one kind of article block, and its cascadeDelete removes the block together
 * with every object it refers to.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * One block of an article's body: exactly one of its fields is set.
 */
open class BlockElement(
        var paragraph: ParagraphStoredObject? = null,
        var table: TableStoredObject? = null,
        var photo: PhotoStoredObject? = null,
        var video: VideoStoredObject? = null,
        var testStored: TestStoredObject? = null,
        var disclaimer: DisclaimerStoredObject? = null,
        var imagesPoll: ImagesPollStoredObject? = null,
        var iframeStored: IFrameStoredObject? = null,
        var instagram: InstagramStoredObject? = null,
        var feedback: FeedbackStoredObject? = null,
        var gallery: GalleryStoredObject? = null,
        var doublePhoto: DoublePhotoStoredObject? = null,
        var pollStored: PollStoredObject? = null,
        var yesNoTestStored: YesNoTestStoredObject? = null,
        var customWidget: CustomWidgetStoredObject? = null,
        var inset: InsetStoredObject? = null,
        var quote: QuoteStoredObject? = null,
        var reference: ReferenceStoredObject? = null,
        var logo: LogoStoredObject? = null,
        var gif: GifStoredObject? = null,
        var document: DocumentStoredObject? = null,
        var opinionDisclaimer: OpinionDisclaimerStoredObject? = null,
        var audio: AudioStoredObject? = null
) : RealmObject(), CascadeDeletable {

    /**
     * Deletes the block with what it holds; the holder goes before this object, whose fields can't
     * be read once it is deleted.
     */
    override fun cascadeDelete() {
        // These holders are deleted directly with deleteFromRealm, without a cascade of their own.
        listOf(paragraph, table, disclaimer, iframeStored, instagram, feedback, customWidget, inset,
                quote, reference, gif, document, opinionDisclaimer).forEach { it?.deleteFromRealm() }
        // The preview image is reached through the video, so it must go before the video.
        video?.previewImage?.deleteFromRealm()
        video?.deleteFromRealm()
        photo?.deleteFromRealm()
        // These holders own objects of their own, so their cascadeDelete is called instead of
        // deleteFromRealm; a gallery, for example, deletes its photos first and then itself.
        listOf(testStored, imagesPoll, gallery, doublePhoto, pollStored, yesNoTestStored, logo, audio)
                .forEach { it?.cascadeDelete() }
        // The block goes last, and the safe calls skip null fields, so a block with one field set
        // deletes only that holder.
        deleteFromRealm()
    }
}
