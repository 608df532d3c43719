package unnamed

/**
 * What a digest is loaded for: the device's form factor, the rubric, whether to refresh, and the mock type.
 */
class DigestParams(
        val digestType: DeviceType,
        val rubric: String,
        val refresh: Boolean = false,
        val type: MockType = MockType.LIVE
)
