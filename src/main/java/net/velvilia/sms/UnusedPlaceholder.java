/*
 * Declares an empty public final class with no members.
 */
package net.velvilia.sms;

public final class UnusedPlaceholder {
}
