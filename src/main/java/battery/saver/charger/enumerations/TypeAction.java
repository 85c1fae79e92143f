/*
 * Two constants, ADD and REMOVE; the exception-list fragments pass one of them to
 * AppExcListAppAdapter.
 */
package battery.saver.charger.enumerations;

public enum TypeAction {
    ADD,
    REMOVE;
}
