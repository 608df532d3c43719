package unnamed

object PackageVisibility :
    Visibility2("package", false) {
    /**
     * Returns 0 only for itself, 1 against a private visibility, and -1 against any other.
     */
    override fun compareVisibility(visibility: Visibility2) =
        when {
            this === visibility -> 0
            Visibilities.isPrivate(visibility) -> 1
            else -> -1
        }

    override val name: String
        get() = "public/*package*/"

    override fun normalize() = Visibilities.Protected
}
