/*
 * Adapts Shape.parse to a two-argument function, parsing with topLevel set to false.
 */
package unnamed

import org.json.JSONObject

internal object ShapeCreator : Function2<ParsingEnvironment, JSONObject, Shape> {
  override fun invoke(env: ParsingEnvironment, it: JSONObject): Shape {
    return Shape.parse(env, false, it)
  }
}
