/*
 * Narrows a generic LayoutMetadata into the metadata type for one layout kind, using !! to assert
 * that the fields that kind reads are present. Each converter throws NullPointerException when a
 * required field is null, so callers must pick the converter that matches the item's layout. The
 * second group repeats each extension as a plain function; both forms compile to the same JVM
 * signature taking a LayoutMetadata, so @JvmName gives the plain forms distinct names such as
 * linkMetadataOf.
 */
package com.solverex.app.layout.model

/**
 * [object] type contains helper methods to transform primary data models into layout specific ones.
 */
object LayoutModelTransformations {

   /**
    * Only null is rejected; an empty album list passes through unchanged.
    */
   fun LayoutMetadata.toHighlightTrayMetadata(): HighlightTrayMetadata {
      return HighlightTrayMetadata(highlightAlbums!!)
   }

   fun LayoutMetadata.toLinkMetadata(): LinkMetadata {
      return LinkMetadata(link!!)
   }

   fun LayoutMetadata.toNavigationHeaderMetadata(): NavigationHeaderMetadata {
      return NavigationHeaderMetadata(navigationItems!!)
   }

   fun LayoutMetadata.toPollMetadata(): PollMetadata {
      return PollMetadata(poll!!)
   }

   fun LayoutMetadata.toSectionTitleMetadata(): SectionTitleMetadata {
      return SectionTitleMetadata(title!!)
   }

   /**
    * All four fields are required, so metadata with a title but a null subtitle throws before
    * anything is built.
    */
   fun LayoutMetadata.toSubscriptionMetadata(): SubscriptionMetadata {
      return SubscriptionMetadata(
         title = title!!,
         subtitle = subtitle!!,
         url = url!!,
         items = subscriptionItems!!
      )
   }

   /**
    * Only url is required; a null webViewJavascript is passed on as null.
    */
   fun LayoutMetadata.toWebMetadata(): WebMetadata {
      return WebMetadata(url!!, webViewJavascript)
   }

   /**
    * Forms of the converters above that take the metadata as an argument.
    */
   @JvmName("highlightTrayMetadataOf")
   fun toHighlightTrayMetadata(metadata: LayoutMetadata) = metadata.toHighlightTrayMetadata()

   @JvmName("linkMetadataOf")
   fun toLinkMetadata(metadata: LayoutMetadata) = metadata.toLinkMetadata()

   @JvmName("navigationHeaderMetadataOf")
   fun toNavigationHeaderMetadata(metadata: LayoutMetadata) = metadata.toNavigationHeaderMetadata()

   @JvmName("pollMetadataOf")
   fun toPollMetadata(metadata: LayoutMetadata) = metadata.toPollMetadata()

   @JvmName("sectionTitleMetadataOf")
   fun toSectionTitleMetadata(metadata: LayoutMetadata) = metadata.toSectionTitleMetadata()

   @JvmName("subscriptionMetadataOf")
   fun toSubscriptionMetadata(metadata: LayoutMetadata) = metadata.toSubscriptionMetadata()

   @JvmName("webMetadataOf")
   fun toWebMetadata(metadata: LayoutMetadata) = metadata.toWebMetadata()

}
