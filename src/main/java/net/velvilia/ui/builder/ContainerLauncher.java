/*
 * Opens the given fragment by handing it and the caller's context to ContainerActivity.open.
 */
package net.velvilia.ui.builder;

import android.content.Context;

import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.list.BaseFragment;

public class ContainerLauncher {

    public static void start(Context context, BaseFragment fragment) {
        ContainerActivity.open(context, fragment);
    }
}
