/*
 * Builds a method signature from a class's JVM name and descriptor.
 */
package unnamed

fun SignatureBuilder.getJvmMethodSignature(classDescriptor: ClassDescriptor, jvmDescriptor: String): String =
    signature(DescriptorMapping.jvmClassName(classDescriptor), jvmDescriptor)
