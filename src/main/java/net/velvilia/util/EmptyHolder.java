/*
 * Declares a package-private class with no fields or methods.
 */
package net.velvilia.util;

class EmptyHolder {
}
