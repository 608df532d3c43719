/*
 * A single shared instance that builds a BorderTemplate from JSON with no parent and topLevel
 * false, exposed as a two-argument function.
 */
package unnamed

import org.json.JSONObject

internal class BorderTemplateCreator private constructor() : LambdaBase<BorderTemplate>(2), Function2<ParsingEnvironment, JSONObject, BorderTemplate> {

  override operator fun invoke(env: ParsingEnvironment, json: JSONObject) = BorderTemplate(env = env, json = json)

  companion object Instance {
    val instance = BorderTemplateCreator()
  }

}
