/*
 * A single shared function object that reads an optional corner radius expression under the given
 * key. It converts numbers to Long and checks them with the border's non-negative validator.
 */
package unnamed

import org.json.JSONObject

internal class CornerRadiusReader private constructor() : LambdaBase<Expression<Long>?>(3), Function3<String, JSONObject, ParsingEnvironment, Expression<Long>?> {

  override operator fun invoke(key: String, json: JSONObject, env: ParsingEnvironment) = JsonReader.readOptionalExpression(json, key, DoubleConverter.numberToLong(), BorderTemplate.cornerRadiusValidator, env.logger, env, DoubleTypeHelper.TYPE_HELPER_INT)

  companion object Instance {
    val instance = CornerRadiusReader()
  }

}
