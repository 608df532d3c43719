/*
 * Extension converting Visibility2 by delegating to VisibilityMapper.toDescriptorVisibility.
 */
package unnamed

fun Visibility2.toDescriptorVisibility2(): DescriptorVisibility = VisibilityMapper.toDescriptorVisibility(this)
