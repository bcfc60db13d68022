/*
 * Lists the layout kinds, each tied to an integer view type and a JSON name read from its
 * @SerializedName. fromViewType maps an integer back to an entry and throws for integers no entry
 * uses. The nested Deserializer maps a JSON string to the entry whose annotation matches, falling
 * back to UNKNOWN, and Gson uses it only where it is registered.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

/**
 * The model used to be numerating the different type of Layouts available.
 *
 * @property serializedName returns the name of each entry as stated in the annotations of each
 * type.
 */
enum class LayoutType(val viewType: Int) {
   @SerializedName("unknown") UNKNOWN(-1),
   @SerializedName("spinner") SPINNER(0),
   @SerializedName("shimmer") SHIMMER(1),
   @SerializedName("navigation_header") NAVIGATION_HEADER(2),
   @SerializedName("recently_viewed_tray") RECENTLY_VIEWED_TRAY(3),
   @SerializedName("highlight_tray") HIGHLIGHT_TRAY(4),
   @SerializedName("web") WEB(5),
   @SerializedName("poll") POLL(6),
   @SerializedName("link") LINK(7),
   @SerializedName("subscription") SUBSCRIPTION(8),
   @SerializedName("section_title") SECTION_TITLE(9),
   @SerializedName("carousel") CAROUSEL(10),
   @SerializedName("loyalty") LOYALTY(11);

   /**
    * Each enum constant is a public static field named after the constant, so getField("WEB")
    * finds the annotation and yields "web"; the lookup runs again on every access.
    */
   private val serializedName: String
      get() = javaClass.getField(name).getAnnotation(SerializedName::class.java).value

   companion object {

      /**
       * Scans every entry in declaration order: -1 gives UNKNOWN, while 12 matches nothing and
       * throws.
       */
      fun fromViewType(viewType: Int): LayoutType {
         return values().firstOrNull { it.viewType == viewType } ?:
               throw IllegalArgumentException("Unrecognized view type $viewType")
      }

      class Deserializer : JsonDeserializer<LayoutType> {
         override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
         ): LayoutType {
            // An unmatched string such as "banner" yields UNKNOWN instead of failing the whole
            // parse.
            return values().firstOrNull {
               it.serializedName == json.asString
            }
               ?: UNKNOWN
         }
      }

   }

}
