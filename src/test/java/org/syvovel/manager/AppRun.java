/*
 * Runs the steps in order against the one activity that start builds, so state such as a login or
 * an open dialog carries from one step to the next. Each result prints as the step, an arrow and
 * the returned value; a void method prints null.
 */
package org.syvovel.manager;

import android.app.AlertDialog;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example, run only on request: mvn -q test -Dtest=AppRun -Dcalls="...". Robolectric is
 * Android's host, and this class does the part of the game's JS that calls the bridge's statics by
 * reflection. Each call names a static of org.syvovel.manager with its arguments, such as
 * "PluginManager.showNativeDialog(4,,Update now?,OK,Later)"; "ok" and "cancel" press that button
 * on the open dialog. The log, with the JS that comes back, goes to stdout.
 */
public class AppRun extends AppCase {
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)");

    @Before
    @Override
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        super.start();
    }

    @Test
    public void run() throws Exception {
        // Without the property, the split yields one empty step, which is skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            call = call.trim();
            Matcher m = CALL.matcher(call);
            if (call.equals("ok") || call.equals("cancel")) {
                click(call.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
            } else if (m.matches()) {
                // "()" needs this case because splitting an empty string yields one empty element.
                // The -1 limit keeps empty fields, so "4,,Update now?,OK,Later" gives five
                // arguments, the second empty. An argument cannot contain a comma.
                String[] args = m.group(3).isEmpty() ? new String[0] : m.group(3).split(",", -1);
                for (Method method : Class.forName("org.syvovel.manager." + m.group(1)).getDeclaredMethods()) {
                    // Every method with this name and argument count is invoked, and an unknown
                    // class name throws and ends the run.
                    if (method.getName().equals(m.group(2)) && method.getParameterTypes().length == args.length) {
                        Object[] values = new Object[args.length];
                        for (int i = 0; i < args.length; i++) {
                            // Only int and String parameters can be filled: an int is parsed from
                            // the text, and any other type gets the text itself.
                            values[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(args[i]) : args[i];
                        }
                        method.setAccessible(true);
                        System.out.println(call + " -> " + method.invoke(null, values));
                    }
                }
            } else if (!call.isEmpty()) {
                System.out.println(call + " -> not a call");
            }
        }
    }
}
