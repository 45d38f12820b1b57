/*
 * Empty marker type with no fields or methods.
 */
package com.sms.conversation;

class EmptyHolder {
}
