/*
 * Gathers the package's view helpers behind one public static class. Every method forwards its
 * arguments unchanged to one of six package-private classes (UIKit__ColorKt, __ContextKt,
 * __EventsKt, __GravityKt, __ParamsKt or __UiKt) and returns that call's result. Helpers typed on
 * a view, layout or LayoutParams return the caller's own type T, so nested calls such as
 * gravityCenter(textSize(view, 14)) keep the concrete type. Same-named overloads are picked at
 * compile time by the static type of the first argument, and that choice decides which helper
 * class runs.
 */
package net.velvilia.kutil.ui;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class UIKit {
    /**
     * Builds a state drawable whose second color shows while pressed, selected or focused;
     * HorItemView passes white and ThemeColors.colorAmber for its row background.
     */
    public static final Drawable colorDrawable(int normal, int pressed) {
        return UIKit__ColorKt.colorDrawable(normal, pressed);
    }

    /**
     * Same state mapping as colorDrawable, returned as a ColorStateList instead of a Drawable.
     */
    public static final ColorStateList colorList(int normal, int pressed) {
        return UIKit__ColorKt.colorList(normal, pressed);
    }

    /**
     * Declared to throw Throwable, so a Java caller must catch it or declare it in turn; the pairs
     * arrive as an array, which is empty when called with no arguments.
     */
    public static final Bundle bundleOf(Pair<String, Object> ... pairs) throws Throwable {
        return UIKit__ContextKt.bundleOf(pairs);
    }

    /**
     * Both dp forms take an int and return an int, so the result is a whole pixel count; the View
     * form lets constructors such as HorItemView's pass this.
     */
    public static final int dp(Context context, int value) {
        return UIKit__ContextKt.dp(context, value);
    }

    public static final int dp(View view, int value) {
        return UIKit__ContextKt.dp(view, value);
    }

    /**
     * find has Activity, Fragment and View forms, and T is inferred from the assignment target, so
     * a caller writes TextView t = find(activity, id) with no cast.
     */
    public static final <T extends View> T find(Activity activity, int id) {
        return UIKit__ContextKt.find(activity, id);
    }

    public static final <T extends View> T find(Fragment fragment, int id) {
        return UIKit__ContextKt.find(fragment, id);
    }

    public static final <T extends View> T find(View view, int id) {
        return UIKit__ContextKt.find(view, id);
    }

    /**
     * Takes the same receivers as find and infers T the same way; what it yields for an id that is
     * not present is decided in UIKit__ContextKt.
     */
    public static final <T extends View> T findOptional(Activity activity, int id) {
        return UIKit__ContextKt.findOptional(activity, id);
    }

    public static final <T extends View> T findOptional(Fragment fragment, int id) {
        return UIKit__ContextKt.findOptional(fragment, id);
    }

    public static final <T extends View> T findOptional(View view, int id) {
        return UIKit__ContextKt.findOptional(view, id);
    }

    /**
     * getAct and getCtx each accept either their own type or a Fragment, so the same call name
     * works from both kinds of caller.
     */
    public static final Activity getAct(Activity activity) {
        return UIKit__ContextKt.getAct(activity);
    }

    public static final Activity getAct(Fragment fragment) {
        return UIKit__ContextKt.getAct(fragment);
    }

    public static final Configuration getConfiguration(Context context) {
        return UIKit__ContextKt.getConfiguration(context);
    }

    public static final Context getCtx(Context context) {
        return UIKit__ContextKt.getCtx(context);
    }

    public static final Context getCtx(Fragment fragment) {
        return UIKit__ContextKt.getCtx(fragment);
    }

    public static final SharedPreferences getDefaultSharedPreferences(Context context) {
        return UIKit__ContextKt.getDefaultSharedPreferences(context);
    }

    public static final SharedPreferences getDefaultSharedPreferences(Fragment fragment) {
        return UIKit__ContextKt.getDefaultSharedPreferences(fragment);
    }

    public static final DisplayMetrics getDisplayMetrics(Context context) {
        return UIKit__ContextKt.getDisplayMetrics(context);
    }

    /**
     * getLandscape, getLong and getPortrait take a Configuration rather than a Context, so a
     * caller passes getConfiguration(context) first.
     */
    public static final boolean getLandscape(Configuration configuration) {
        return UIKit__ContextKt.getLandscape(configuration);
    }

    public static final boolean getLong(Configuration configuration) {
        return UIKit__ContextKt.getLong(configuration);
    }

    public static final boolean getPortrait(Configuration configuration) {
        return UIKit__ContextKt.getPortrait(configuration);
    }

    /**
     * 0 as an ARGB int has alpha 0, so the color is fully transparent.
     */
    public static final int getTransColor() {
        return UIKit__ColorKt.getTransColor();
    }

    /**
     * Reads a static field initialised to Color.WHITE; HorItemView reads it once in each
     * constructor.
     */
    public static final int getWhiteColor() {
        return UIKit__ColorKt.getWhiteColor();
    }

    /**
     * The LinearLayout and TextView forms reach UIKit__GravityKt, which sets the view's own
     * gravity and returns the same object.
     */
    public static final <T extends LinearLayout> T gravity(T layout, int gravity) {
        return UIKit__GravityKt.gravity(layout, gravity);
    }

    public static final <T extends TextView> T gravity(T view, int gravity) {
        return UIKit__GravityKt.gravity(view, gravity);
    }

    /**
     * The LayoutParams forms go to UIKit__ParamsKt, not UIKit__GravityKt, so for a given name the
     * params form and the view form run different code.
     */
    public static final <T extends LinearLayout.LayoutParams> T gravityBottom(T params) {
        return UIKit__ParamsKt.gravityBottom(params);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityBottomCenter(T params) {
        return UIKit__ParamsKt.gravityBottomCenter(params);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityCenter(T params) {
        return UIKit__ParamsKt.gravityCenter(params);
    }

    public static final <T extends LinearLayout> T gravityCenter(T layout) {
        return UIKit__GravityKt.gravityCenter(layout);
    }

    public static final <T extends TextView> T gravityCenter(T view) {
        return UIKit__GravityKt.gravityCenter(view);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityCenterHorizontal(T params) {
        return UIKit__ParamsKt.gravityCenterHorizontal(params);
    }

    public static final <T extends LinearLayout> T gravityCenterHorizontal(T layout) {
        return UIKit__GravityKt.gravityCenterHorizontal(layout);
    }

    public static final <T extends TextView> T gravityCenterHorizontal(T view) {
        return UIKit__GravityKt.gravityCenterHorizontal(view);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityCenterVertical(T params) {
        return UIKit__ParamsKt.gravityCenterVertical(params);
    }

    /**
     * TextDetailView calls this form on itself because, as a HorItemView, it is a LinearLayout; it
     * sets gravity 16, which replaces the left|center_vertical value HorItemView set.
     */
    public static final <T extends LinearLayout> T gravityCenterVertical(T layout) {
        return UIKit__GravityKt.gravityCenterVertical(layout);
    }

    public static final <T extends TextView> T gravityCenterVertical(T view) {
        return UIKit__GravityKt.gravityCenterVertical(view);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityFill(T params) {
        return UIKit__ParamsKt.gravityFill(params);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityFillHorizontal(T params) {
        return UIKit__ParamsKt.gravityFillHorizontal(params);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityFillVertical(T params) {
        return UIKit__ParamsKt.gravityFillVertical(params);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityLeft(T params) {
        return UIKit__ParamsKt.gravityLeft(params);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityLeftCenter(T params) {
        return UIKit__ParamsKt.gravityLeftCenter(params);
    }

    /**
     * Sets 19, the value HorItemView already builds from Gravity.LEFT | Gravity.CENTER_VERTICAL,
     * so calling it on a HorItemView leaves its gravity as it was.
     */
    public static final <T extends LinearLayout> T gravityLeftCenter(T layout) {
        return UIKit__GravityKt.gravityLeftCenter(layout);
    }

    public static final <T extends TextView> T gravityLeftCenter(T view) {
        return UIKit__GravityKt.gravityLeftCenter(view);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityRight(T params) {
        return UIKit__ParamsKt.gravityRight(params);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityRightCenter(T params) {
        return UIKit__ParamsKt.gravityRightCenter(params);
    }

    public static final <T extends LinearLayout> T gravityRightCenter(T layout) {
        return UIKit__GravityKt.gravityRightCenter(layout);
    }

    public static final <T extends TextView> T gravityRightCenter(T view) {
        return UIKit__GravityKt.gravityRightCenter(view);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityTop(T params) {
        return UIKit__ParamsKt.gravityTop(params);
    }

    public static final <T extends LinearLayout.LayoutParams> T gravityTopCenter(T params) {
        return UIKit__ParamsKt.gravityTopCenter(params);
    }

    /**
     * height, width and their Fill and Wrap variants accept any ViewGroup.LayoutParams and keep
     * its subtype in T, so a LinearLayout.LayoutParams stays usable with the weight and gravity
     * helpers afterwards.
     */
    public static final <T extends ViewGroup.LayoutParams> T height(T params, int height) {
        return UIKit__ParamsKt.height(params, height);
    }

    public static final <T extends ViewGroup.LayoutParams> T heightFill(T params) {
        return UIKit__ParamsKt.heightFill(params);
    }

    public static final <T extends ViewGroup.LayoutParams> T heightWrap(T params) {
        return UIKit__ParamsKt.heightWrap(params);
    }

    /**
     * horizontal and vertical take a LinearLayout subtype and return it as T, so they can wrap the
     * result of linearHor or a HorItemView directly.
     */
    public static final <T extends LinearLayout> T horizontal(T layout) {
        return UIKit__UiKt.horizontal(layout);
    }

    /**
     * The three linearHor forms accept a Context, Fragment or ViewGroup and return a plain
     * LinearLayout rather than T.
     */
    public static final LinearLayout linearHor(Context context) {
        return UIKit__UiKt.linearHor(context);
    }

    public static final LinearLayout linearHor(Fragment fragment) {
        return UIKit__UiKt.linearHor(fragment);
    }

    public static final LinearLayout linearHor(ViewGroup viewGroup) {
        return UIKit__UiKt.linearHor(viewGroup);
    }

    public static final LinearLayout.LayoutParams linearParam() {
        return UIKit__ParamsKt.linearParam();
    }

    /**
     * The block must return a LayoutParams; TextDetailView's blocks set width, weight, height and
     * gravity on their receiver and return it.
     */
    public static final LinearLayout.LayoutParams linearParam(Function1<? super LinearLayout.LayoutParams, ? extends LinearLayout.LayoutParams> block) {
        return UIKit__ParamsKt.linearParam(block);
    }

    /**
     * Arguments run left, top, right, bottom, the same order as View.setPadding and the padding
     * helper below.
     */
    public static final <T extends ViewGroup.MarginLayoutParams> T margins(T params, int left, int top, int right, int bottom) {
        return UIKit__ParamsKt.margins(params, left, top, right, bottom);
    }

    /**
     * UIKit__EventsKt rejects a null view or function before setting a listener and returns the
     * view, so onClick can close a chain.
     */
    public static final <T extends View> T onClick(T view, Function1<? super View, ? extends Unit> block) {
        return UIKit__EventsKt.onClick(view, block);
    }

    public static final <T extends View> T padding(T view, int left, int top, int right, int bottom) {
        return UIKit__UiKt.padding(view, left, top, right, bottom);
    }

    public static final <T extends TextView> T singleLine(T view) {
        return UIKit__UiKt.singleLine(view);
    }

    /**
     * Unlike dp, sp returns a float, so storing it in an int needs an explicit cast, which
     * truncates the fraction.
     */
    public static final float sp(Context context, int value) {
        return UIKit__ContextKt.sp(context, value);
    }

    public static final float sp(View view, int value) {
        return UIKit__ContextKt.sp(view, value);
    }

    public static final <T extends TextView> T textColor(T view, int color) {
        return UIKit__UiKt.textColor(view, color);
    }

    /**
     * The two-color form takes a normal and a pressed color, the same pair that colorList takes.
     */
    public static final <T extends TextView> T textColor(T view, int normal, int pressed) {
        return UIKit__UiKt.textColor(view, normal, pressed);
    }

    public static final <T extends TextView> T textColorMajor(T view) {
        return UIKit__UiKt.textColorMajor(view);
    }

    public static final <T extends TextView> T textColorMid(T view) {
        return UIKit__UiKt.textColorMid(view);
    }

    public static final <T extends TextView> T textColorMinor(T view) {
        return UIKit__UiKt.textColorMinor(view);
    }

    public static final <T extends TextView> T textColorWhite(T view) {
        return UIKit__UiKt.textColorWhite(view);
    }

    /**
     * size is an int, so fractional text sizes cannot be passed through this helper.
     */
    public static final <T extends TextView> T textSize(T view, int size) {
        return UIKit__UiKt.textSize(view, size);
    }

    public static final <T extends TextView> T textSizeA(T view) {
        return UIKit__UiKt.textSizeA(view);
    }

    public static final <T extends TextView> T textSizeB(T view) {
        return UIKit__UiKt.textSizeB(view);
    }

    public static final <T extends TextView> T textSizeC(T view) {
        return UIKit__UiKt.textSizeC(view);
    }

    public static final <T extends TextView> T textSizeD(T view) {
        return UIKit__UiKt.textSizeD(view);
    }

    public static final <T extends LinearLayout> T vertical(T layout) {
        return UIKit__UiKt.vertical(layout);
    }

    /**
     * The overload is chosen by argument type: weight(p, 1) picks int, weight(p, 0.5) picks double
     * and weight(p, 0.5f) picks float.
     */
    public static final <T extends LinearLayout.LayoutParams> T weight(T params, double weight) {
        return UIKit__ParamsKt.weight(params, weight);
    }

    public static final <T extends LinearLayout.LayoutParams> T weight(T params, float weight) {
        return UIKit__ParamsKt.weight(params, weight);
    }

    public static final <T extends LinearLayout.LayoutParams> T weight(T params, int weight) {
        return UIKit__ParamsKt.weight(params, weight);
    }

    public static final <T extends ViewGroup.LayoutParams> T width(T params, int width) {
        return UIKit__ParamsKt.width(params, width);
    }

    public static final <T extends ViewGroup.LayoutParams> T widthFill(T params) {
        return UIKit__ParamsKt.widthFill(params);
    }

    public static final <T extends ViewGroup.LayoutParams> T widthWrap(T params) {
        return UIKit__ParamsKt.widthWrap(params);
    }

    /**
     * Like bundleOf, declared to throw Throwable; it returns the fragment as its own type T, so
     * the result needs no cast.
     */
    public static final <T extends Fragment> T withArguments(T fragment, Pair<String, Object> ... pairs) throws Throwable {
        return UIKit__ContextKt.withArguments(fragment, pairs);
    }

    public static final <T extends ViewGroup.LayoutParams> T wrap(T params) {
        return UIKit__ParamsKt.wrap(params);
    }

    public static final <T extends View> T backColor(T view, int color) {
        return UIKit__UiKt.backColor(view, color);
    }

    /**
     * The two-color form takes the same normal and pressed pair as colorDrawable.
     */
    public static final <T extends View> T backColor(T view, int normal, int pressed) {
        return UIKit__UiKt.backColor(view, normal, pressed);
    }

    public static final <T extends View> T backColorWhite(T view) {
        return UIKit__UiKt.backColorWhite(view);
    }

    /**
     * Unlike LinearLayout.addView, it takes a block over LinearLayout.LayoutParams and returns the
     * layout as T, so more children can be added in one expression.
     */
    public static final <T extends LinearLayout> T addView(T layout, View view, Function1<? super LinearLayout.LayoutParams, ? extends LinearLayout.LayoutParams> block) {
        return UIKit__UiKt.addView(layout, view, block);
    }

    /**
     * HorItemView calls this once per instance to give every row its id.
     */
    public static final int genViewId() {
        return UIKit__UiKt.genViewId();
    }
}
