/*
 * Immutable indicator item settings read from JSON: fromJson reads each optional key through
 * JsonReader, and CREATOR wraps fromJson as a function for code that takes a parser. Missing sizes
 * fall back to shared defaults, while a missing color or stroke stays null.
 */
package unnamed

import org.json.JSONObject

class IndicatorItem(
    @JvmField val backgroundColor: Expression<Int>? = null,
    @JvmField val cornerRadius: Dimension = DEFAULT_CORNER_RADIUS,
    @JvmField val itemHeight: Dimension = DEFAULT_ITEM_HEIGHT,
    @JvmField val itemWidth: Dimension = DEFAULT_ITEM_WIDTH,
    @JvmField val stroke: Stroke? = null,
) : JsonTemplate {

    companion object {
        val CREATOR: Function2<ParsingEnvironment, JSONObject, IndicatorItem> =
            { env, it -> fromJson(env, it) }

        /**
         * One default instance each, reused by every item that lacks the key: corner radius 5,
         * height 10, width 10.
         */
        private val DEFAULT_CORNER_RADIUS: Dimension =
            Dimension(value = Expression.constant(5L))
        private val DEFAULT_ITEM_HEIGHT: Dimension =
            Dimension(value = Expression.constant(10L))
        private val DEFAULT_ITEM_WIDTH: Dimension =
            Dimension(value = Expression.constant(10L))

        /**
         * For example, JSON holding only item_height yields that parsed height, corner radius 5,
         * width 10, and null color and stroke; the logger from env is passed to every read.
         */
        fun fromJson(env: ParsingEnvironment, json: JSONObject): IndicatorItem {
            val logger = env.logger
            return IndicatorItem(
                backgroundColor = JsonReader.readOptionalExpression(
                    json, "background_color",
                    DoubleConverter.toColor(), logger, env, DoubleTypeHelper.TYPE_HELPER
                ),
                cornerRadius = JsonReader.readOptional(
                    json, "corner_radius",
                    Dimension.CREATOR, logger, env
                ) ?: DEFAULT_CORNER_RADIUS,
                itemHeight = JsonReader.readOptional(
                    json, "item_height",
                    Dimension.CREATOR, logger, env
                ) ?: DEFAULT_ITEM_HEIGHT,
                itemWidth = JsonReader.readOptional(
                    json, "item_width",
                    Dimension.CREATOR, logger, env
                ) ?: DEFAULT_ITEM_WIDTH,
                stroke = JsonReader.readOptional(
                    json, "stroke",
                    Stroke.CREATOR, logger, env
                )
            )
        }
    }
}
