/*
 * Builds a template from JSON whose "items" key holds a list of child templates, optionally
 * layered over a parent template's items. Later, resolve re-reads "items" from a data object as
 * ItemTemplate entries and wraps them in ResolvedItems. Both the template list and the resolved
 * list are validated to hold one or more elements.
 */
package unnamed

import org.json.JSONObject

/**
 *
 * Container with specific items
 *
 * @property items At least one item should be added in the list
 */
class ItemListTemplate(env: ParsingEnvironment, parent: ItemListTemplate? = null, topLevel: Boolean = false, json: JSONObject) : JsonTemplate, JsonTemplateResolver<ResolvedItems> {
    /**
     * Read once at construction; receives parent's items field, or null without a parent, plus
     * topLevel, and the validator accepting only non-empty lists.
     */
    val items: ExpressionField<List<ChildTemplate>> = readListField(
        json,
        "items",
        topLevel,
        parent?.items,
        ChildTemplate.creator,
        templateItemsValidator,
        env.logger,
        env
    )

    /**
     * Resolves the template's items against [data].
     */
    override fun resolve(env: ParsingEnvironment, data: JSONObject): ResolvedItems =
        ResolvedItems(items.resolveList(env, "items", data, itemsValidator, itemsReader))

    companion object {
        private val creator: (ParsingEnvironment, JSONObject) -> ItemListTemplate = { env, json -> ItemListTemplate(env, json = json) }

        // Reader handed to resolveList, pulling the key's ItemTemplate list from data.
        private val itemsReader = { key: String, json: JSONObject, env: ParsingEnvironment ->
            JsonReader.readList(json, key, ItemTemplate.creator, itemsValidator, env.logger, env)
        }
        // Passes only when size is at least one: size 0 fails, size 1 passes.
        private val itemsValidator = ListValidator<ItemTemplate> { items: List<ItemTemplate> -> items.size >= 1 }

        private val templateItemsValidator = ListValidator<ChildTemplate> { items: List<ChildTemplate> -> items.size >= 1 }

        private val stringReader = { key: String, json: JSONObject, env: ParsingEnvironment -> JsonReader.read<String>(json, key, env.logger, env) }
    }
}
