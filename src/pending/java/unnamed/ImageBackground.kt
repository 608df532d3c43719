/*
 * Parses an image background from JSON: an image_url expression converted to a Uri, plus insets
 * that fall back to a default.
 */
package unnamed

import android.net.Uri
import org.json.JSONObject

class ImageBackground(
    val imageUrl: Expression<Uri>,
    val insets: EdgeInsets
) : JsonTemplate {

    companion object Parser {
        private val defaultInsets = EdgeInsets()

        private val creator: (ParsingEnvironment, JSONObject) -> ImageBackground = { env, it ->
            Parser.parse(env, it)
        }

        fun getDefaultInsets(): EdgeInsets {
            return defaultInsets
        }

        fun parse(env: ParsingEnvironment, json: JSONObject): ImageBackground {
            val logger = env.getLogger()

            val imageUrl = JsonReader.readExpression(json, "image_url", ParsingConverters.stringToUri(),
                logger, env, TypeHelpers.URI
            )

            // When readOptional yields null, every such result shares the single defaultInsets
            // instance rather than a new EdgeInsets.
            val insets = JsonReader.readOptional(json, "insets", EdgeInsets.getCreator(), logger, env) ?: getDefaultInsets()

            return ImageBackground(imageUrl, insets)
        }
    }
}
