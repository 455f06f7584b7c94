/*
 * Declares an empty package-private class with no members.
 */
package servercomm;

class Placeholder {
  
}
