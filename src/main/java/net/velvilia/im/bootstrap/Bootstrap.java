/*
 * Holds the Context given to init and fixed test values, and on init hands BackTestTask to
 * MainHandler.back and ForeTestTask to MainHandler.fore; foreTest, backTest and attach have empty
 * bodies.
 */
package net.velvilia.im.bootstrap;

import android.content.Context;

import net.velvilia.util.MainHandler;

public class Bootstrap {

    static Context context;
    public static String firstNumber = "13800000001";
    public static String secondNumber = "13800000002";
    public static String thirdNumber = "13800000003";
    public static String code = "000000";

    public static void foreTest() {
    }

    public static void backTest() {
    }

    public static void init(Context ctx) {
        context = ctx;
        MainHandler.back(new BackTestTask());
        MainHandler.fore(new ForeTestTask());

    }

    public static void attach(Context ctx) {
    }
}
