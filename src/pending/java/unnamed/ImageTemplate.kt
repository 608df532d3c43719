/*
 * Parses an image background template from JSON and resolves it against data into an
 * ImageBackground. The constructor reads image_url as an expression and insets as an optional
 * nested template, and each field can fall back to the parent template's value. resolve reads each
 * field from the template or, through the companion readers, from the data. It uses a shared
 * default Insets when no insets are found.
 */
package unnamed

import android.net.Uri

import org.json.JSONObject

class ImageTemplate(env: ParsingEnvironment, parent: ImageTemplate? = null, topLevel: Boolean = false, json: JSONObject) :
    JsonTemplate, JsonTemplateResolver<ImageBackground> {

    val imageUrl: ExpressionField<Expression<Uri>> =
        JsonFieldParser.readFieldWithExpression(
            json,
            "image_url",
            topLevel,
            parent?.imageUrl,
            DoubleConverter.asUri(),
            env.logger, env, DoubleTypeHelper.TYPE_HELPER_URI
        )

    val insets: ExpressionField<InsetsTemplate> =
        JsonFieldParser.readOptionalField(
            json,
            "insets",
            topLevel,
            parent?.insets,
            InsetsTemplate.CREATOR,
            env.logger,
            env
        )

    override fun resolve(env: ParsingEnvironment, data: JSONObject): ImageBackground {
        return ImageBackground(
            resolve(imageUrl, env, "image_url", data, READ_URL_FROM_JSON),
            resolveOptional(
                insets,
                env,
                "insets",
                data,
                READ_INSETS
            ) ?: DEFAULT_INSETS
        )
    }

    companion object {
        /**
         * One Insets instance shared by every image without insets, used both in resolve and in
         * READ_INSETS.
         */
        private val DEFAULT_INSETS = Insets()

        /**
         * Builds a template with no parent and topLevel set to false.
         */
        val CREATOR: (env: ParsingEnvironment, json: JSONObject) -> ImageTemplate =
            { env, json -> ImageTemplate(env, json = json) }

        val READ_URL_FROM_JSON: (key: String, json: JSONObject, env: ParsingEnvironment) -> Expression<Uri> =
            { key, json, env ->
                readExpression(
                    json,
                    key,
                    DoubleConverter.asUri(),
                    env.logger, env, DoubleTypeHelper.TYPE_HELPER_URI
                )
            }

        val READ_INSETS: (key: String, json: JSONObject, env: ParsingEnvironment) -> Insets =
            { key, json, env ->
                readOptional(
                    json,
                    key,
                    Insets.CREATOR,
                    env.logger,
                    env
                ) ?: DEFAULT_INSETS
            }

        val READ_STRING: (key: String, json: JSONObject, env: ParsingEnvironment) -> String =
            { key, json, env ->
                read(
                    json,
                    key,
                    env.logger,
                    env
                )
            }
    }
}
