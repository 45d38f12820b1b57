/*
 * Builds a static about screen with a top bar titled after the app name, a back button, an
 * invisible spacer view, and then one text row each for the app name, the version and the support
 * contact. open pushes a new instance through ContainerLauncher.
 */
package net.velvilia.im.settings;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.list.BaseContentFragment;
import net.velvilia.util.app.AppContext;

public class AboutPage extends BaseContentFragment {
    public static void open(Context ctx) {
        ContainerLauncher.start(ctx, new AboutPage());
    }

    private void addInfoRow(String key, String value) {
        this.addInfoRow(key, value, false);
    }

    /**
     * Each row reads "key: value"; for example, key 软件版本 with value 1.2 gives "软件版本: 1.2".
     * WEB_URLS autolinking makes any web-address text in the row tappable.
     */
    private void addInfoRow(String key, String value, boolean showLink) {
        String txt = key + ": " + value;
        TextView tv = Layouts.textView(this.getContext());
        tv.setAutoLinkMask(Linkify.WEB_URLS);
        tv.setText(txt);
        this.getContentLayout().addView(tv, Layouts.params().margin(40, 5, 0, 0).build());
    }

    @Override
    protected void setupLayout(Context ctx, LinearLayout body) {
        super.setupLayout(ctx, body);
        String name = "关于" + AppContext.getAppName();
        this.topBar.setTitle(name);
        this.topBar.addBack();
        this.topBar.build();
        // Because the view is INVISIBLE rather than GONE, it keeps its size and margins in the
        // layout while showing nothing.
        TextView logo = Layouts.textView(this.getContext());
        logo.setVisibility(View.INVISIBLE);
        body.addView(logo, Layouts.params().margin(40, 50, 0, 0).build());
        this.addInfoRow("软件名称", AppContext.getAppName());
        this.addInfoRow("软件版本", AppContext.getVersionName());
        this.addInfoRow("技术支持", "support@mail.example");
    }
}
