/*
 * Extends Named with upper bounds given as Constructor values.
 */
package unnamed

interface TypeParameterBounds : Named {
            val upperBounds: Collection<Constructor>
        }
