/*
 * Four constants, ONE through FOURTH, with no fields or methods.
 */
package battery.saver.charger.enumerations;

public enum HomeTypeBlock {
    ONE,
    TWO,
    THREE,
    FOURTH;
}
