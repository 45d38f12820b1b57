/*
 * Package-private class that declares no fields or methods.
 */
package net.velvilia.util;

class WhereClause {
}
