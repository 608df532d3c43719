/*
 * ClassId constant naming kotlin.internal.PlatformDependent, built once at top level.
 */
package unnamed

val platformDependent = ClassId("kotlin.internal.PlatformDependent")
