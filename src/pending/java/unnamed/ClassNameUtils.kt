package unnamed

fun ClassId.getJavaClassName(): String = buildJavaClassName()

// Nested class names are joined with '$'
private fun ClassId.buildJavaClassName(): String {
    // For example, package a.b with class Outer.Inner gives a.b.Outer$Inner. The root package
    // drops the prefix.
    val className = relativeClassName.asString().replace('.', '$')
    return if (!packageFqName.isRoot) "$packageFqName.$className" else className
}
