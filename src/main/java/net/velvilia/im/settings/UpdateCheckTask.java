/*
 * stop fetches the update info; start then posts an UpdateChecker event so subscribers can read
 * the result.
 */
package net.velvilia.im.settings;

import net.velvilia.util.Lifecycle;
import net.velvilia.util.bus.EventBus;

final class UpdateCheckTask implements Lifecycle {
    @Override
    public void start() {
        EventBus.postAsync(UpdateChecker.class);
    }

    @Override
    public void stop() {
        UpdateChecker.fetchInfo();
    }
}
