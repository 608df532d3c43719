/*
 * Parameterless request identified by RequestType.GET_MENU, sending empty parameters.
 */
package unnamed

class MenuRequest: ParameterizedRequest {
    override fun getRequestBody(): RequestType = RequestType.GET_MENU

    override fun getParameters(): Map<ParamName, String> = MapUtils.emptyParams()
}
