/*
 * Component contract that also exposes a Router as sourceElement.
 */
package unnamed

interface ElementProvider : BaseComponent {
    val sourceElement: Router
}
