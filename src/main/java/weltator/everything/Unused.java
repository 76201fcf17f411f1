/*
 * Declares a package-private class that has no declared members.
 */
package weltator.everything;

class Unused {
}
