/*
 * Final class with no members, so it carries no values.
 */
package net.velvilia.util.app;

public final class AppConstants {
}
