/*
 * A Runnable that stores the current time as the last missed-call check.
 */
package net.velvilia.phonesdk.calllog;

final class MissedCallStamper implements Runnable {
  @Override
  public void run() {
    MissedCalls.saveLastCheckTime(System.currentTimeMillis());
  }
}
