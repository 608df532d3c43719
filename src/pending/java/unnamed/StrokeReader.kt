/*
 * A single shared function object that reads an optional Stroke under the given JSON key using
 * Stroke's creator.
 */
package unnamed

import org.json.JSONObject

internal class StrokeReader private constructor() : LambdaBase<Stroke?>(3), Function3<String, JSONObject, ParsingEnvironment, Stroke?> {

  override operator fun invoke(key: String, json: JSONObject, env: ParsingEnvironment) = JsonReader.readOptional(json, key, Stroke.CREATOR, env.logger, env)

  companion object Instance {
    val instance = StrokeReader()
  }

}
