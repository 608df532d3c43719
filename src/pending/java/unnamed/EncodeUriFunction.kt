/*
 * Expression function "encodeUri" that takes one string and returns it percent-encoded as UTF-8,
 * reporting itself as pure through the overridden accessors.
 */
package unnamed

import java.net.URLEncoder

internal object EncodeUriFunction : ex3() {
    private val name = "encodeUri"

    private val argTypes = listOf(hy3(we3.STRING))

    private val resultType = we3.STRING

    private val isPure = true

    override fun c(): String = name

    override fun b(): List<hy3> = argTypes

    override fun d(): we3 = resultType

    override fun f(): Boolean = isPure

    override fun a(args: List<Any>): String {
        val value = args[0] as String
        var encodedValue = URLEncoder.encode(value, Charsets.UTF_8.name())
        // URLEncoder uses form encoding, so a "+" here can only be an encoded space, since a
        // literal plus is already %2B; the next replaces then undo the escaping of ! ~ ' ( ). For
        // example, "a b!" becomes "a+b%21" and then "a%20b!".
        encodedValue = encodedValue.replace("+", "%20")
        encodedValue = encodedValue.replace("%21", "!")
        encodedValue = encodedValue.replace("%7E", "~")
        encodedValue = encodedValue.replace("%27", "'")
        encodedValue = encodedValue.replace("%28", "(")
        encodedValue = encodedValue.replace("%29", ")")
        return encodedValue
    }
}
