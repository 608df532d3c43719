/*
 * Holds two optional lists of actions, one for failure and one for success, and parses them from
 * JSON. parse reads on_fail_actions and on_success_actions with the Action creator and a validator
 * that requires at least one item. CREATOR delegates to parse, and getCreator exposes it.
 */
package unnamed

import org.json.JSONObject

open class ResultActions(
    @JvmField
    val onFailActions: List<Action>? = null,
    @JvmField
    val onSuccessActions: List<Action>? = null,
) : JsonModel {

    companion object Parser {

        /**
         * Two separate validators with the same rule, one for each list.
         */
        private val notEmptyFailValidator =
            ListValidator<Action> { actions: List<Action> -> isFailActionsNotEmpty(actions) }

        private val notEmptySuccessValidator =
            ListValidator<Action> { actions: List<Action> -> isSuccessActionsNotEmpty(actions) }

        private val CREATOR: (ParsingEnvironment, JSONObject) -> ResultActions =
            { env: ParsingEnvironment, json: JSONObject ->
                parse(env, json)
            }

        fun getCreator() = CREATOR

        /**
         * A list of size 1 passes and an empty list fails; what happens to a failing list is up to
         * JsonReader.readOptionalList.
         */
        private fun isFailActionsNotEmpty(actions: List<Action>): Boolean {
            return actions.size >= 1
        }

        private fun isSuccessActionsNotEmpty(actions: List<Action>): Boolean {
            return actions.size >= 1
        }

        fun parse(env: ParsingEnvironment, json: JSONObject): ResultActions {
            val logger = env.logger

            return ResultActions(
                onFailActions = JsonReader.readOptionalList(
                    json,
                    "on_fail_actions",
                    Action.getCreator(),
                    notEmptyFailValidator,
                    logger,
                    env
                ),
                onSuccessActions = JsonReader.readOptionalList(
                    json,
                    "on_success_actions",
                    Action.getCreator(),
                    notEmptySuccessValidator,
                    logger,
                    env
                ),
            )
        }
    }

}
