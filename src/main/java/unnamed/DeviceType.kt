/*
 * Names the two device form factors, Phone and Pad.
 */
package unnamed

enum class DeviceType {
  Phone, Pad
}
