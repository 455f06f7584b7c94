/*
 * Has no fields or methods and uses only the default constructor.
 */
package app.laf.aqua;

class ReservedHolder {

}
