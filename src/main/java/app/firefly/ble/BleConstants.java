/*
 * Has no members apart from a package-private no-argument constructor.
 */
package app.firefly.ble;

class BleConstants {
    BleConstants() {
    }
}
