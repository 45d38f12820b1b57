package net.velvilia.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.ActionListener;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.ProgressLine;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.ui.widget.TitleListener;

public class BaseContentFragment extends BaseFragment
        implements ActionListener, TitleListener {
    /**
     * Root returned from onCreateView; this field and the bar fields are set only there, so they
     * are null until the view is created.
     */
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    protected RelativeLayout bodyLayout;

    public TitleBar topBar = null;
    protected ActionGrid bottomBar = null;
    protected ProgressLine statusView;
    protected SnackBar loadingView;

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public final ActionGrid getBottomBar() {
        return bottomBar;
    }

    public final TitleBar getTopBar() {
        return topBar;
    }

    /**
     * Hook that runs as the last step of onCreateView, after every bar exists, so overrides may
     * use topBar, bottomBar and the other views; empty here.
     */
    protected void setupLayout(Context context, LinearLayout contentLayout) {

    }

    @Override
    public void onTitleAction(TitleBar titleBar, MenuItem item) {
    }

    @Override
    public void onTitleBack(TitleBar titleBar, MenuItem item) {
        // An open input field is cleared and closed first, and the tap ends here, so one back tap
        // only leaves input mode.
        if (titleBar.isInputMode()) {
            titleBar.clearInput();
            titleBar.exitInputMode();
            return;
        }
        if (titleBar.isBackItem(item)) {
            // Only the bar's back item closes the page; other items that reach this callback do
            // nothing here.
            getActivity().onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the press as handled; otherwise it defers to BaseFragment, which
        // returns false by default.
        if (topBar.isInputMode()) {
            topBar.clearInput();
            topBar.exitInputMode();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = Layouts.createVerticalLayout(getActivity());
        Layouts.style(rootLayout).vertical();
        Layouts.linearParams().fill().apply(rootLayout);

        topBar = new TitleBar(getContext());
        topBar.setListener(this);
        rootLayout.addView(topBar.getContainer());

        loadingView = new SnackBar(getContext());
        loadingView.setVisibility(View.GONE);
        rootLayout.addView(loadingView);

        statusView = new ProgressLine(getContext());
        statusView.setVisibility(View.GONE);

        statusView.setTrackShape(ProgressLine.shape(0, Color.WHITE));
        statusView.setBarShape(ProgressLine.shape(0, ThemeColors.colorBrightGreen));
        // The progress line sits below the loading bar, at full width and height 6, with a white
        // track and a green bar.
        rootLayout.addView(statusView, Layouts.linearParams().widthFill().setHeight(6).getParams());
        contentLayout = Layouts.createVerticalLayout(getContext());

        bodyLayout = Layouts.createRelativeLayout(getContext());
        bodyLayout.addView(contentLayout, Layouts.relativeParams().fill().getParams());

        // Height 0 with weight 1 lets the body take all the vertical space the bars leave,
        // whatever their sizes.
        rootLayout.addView(bodyLayout,
                Layouts.linearParams().widthFill().setHeight(0).setWeight(1f).getParams());

        bottomBar = new ActionGrid(getContext());
        rootLayout.addView(bottomBar.getContainer());
        // The grid is added now so it keeps its place at the bottom, but it stays hidden until a
        // subclass shows it.
        bottomBar.hide();
        bottomBar.setCallback(this);

        // Runs last so the subclass sees the complete view tree.
        setupLayout(getContext(), contentLayout);
        return rootLayout;
    }

    @Override
    public void onActionClick(ActionGrid actionGrid, MenuItem item) {
    }
}
