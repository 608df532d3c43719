/*
 * Holds the template form of a border: a corner radius field that may be an expression, and a
 * nested stroke template. Each field is read from JSON and falls back to the matching field of a
 * parent template. resolve later turns the template into a Border by resolving both fields against
 * concrete data through the companion's readers.
 */
package unnamed

import org.json.JSONObject

open class BorderTemplate(
  env: ParsingEnvironment,
  parent: BorderTemplate? = null,
  topLevel: Boolean = false,
  json: JSONObject
): JsonTemplate, JsonTemplateResolver<Border> {

  /**
   * The corner radius is read as a number converted to Long and must be zero or more.
   */
  @JvmField
  val cornerRadius: Field<Expression<Long>> = JsonFieldParser.readOptionalFieldWithExpression(json, "corner_radius", topLevel, parent?.cornerRadius, DoubleConverter.numberToLong(), radiusValidator, env.logger, env, DoubleTypeHelper.TYPE_HELPER_INT)
  @JvmField
  val stroke: Field<StrokeTemplate> = JsonFieldParser.readOptionalField(json, "stroke", topLevel, parent?.stroke, StrokeTemplate.CREATOR, env.logger, env)

  override fun resolve(env: ParsingEnvironment, data: JSONObject) = Border(
    cornerRadius = ExpressionResolver.resolveOptionalExpression(cornerRadius, env, "corner_radius", data, cornerRadiusReader),
    stroke = ExpressionResolver.resolveOptionalTemplate(stroke, env, "stroke", data, strokeReader)
  )

  companion object Companion {
    private val radiusValidator: ValueValidator<Long> = ValueValidator { it >= 0 }
    val cornerRadiusValidator: ValueValidator<Long> = ValueValidator { it >= 0 }
    private val cornerRadiusReader: Function3<String, JSONObject, ParsingEnvironment, Expression<Long>?> = CornerRadiusReader.instance
    private val strokeReader: Function3<String, JSONObject, ParsingEnvironment, Stroke?> = StrokeReader.instance
    val creator: Function2<ParsingEnvironment, JSONObject, BorderTemplate> = BorderTemplateCreator.instance
  }

}
