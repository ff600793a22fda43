/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: trace and log messages, written to the console. */
package com.ibm.ejs.ras;

import java.text.MessageFormat;

public class Tr {
    public static TraceComponent register(String name, String group) {
        return new TraceComponent(name);
    }

    /** The message with its argument, or its array of arguments; a Throwable not in the message follows it. */
    private static void write(TraceComponent tc, String kind, String msg, Object arg) {
        Object[] args = arg instanceof Object[] ? (Object[]) arg : new Object[] { arg };
        String text = args.length == 0 ? msg : MessageFormat.format(msg, args);
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Throwable && msg.indexOf("{" + i + "}") < 0) {
                text = text + ": " + args[i];
            }
        }
        System.out.println("[" + kind + "] " + tc.getName() + ": " + text);
    }

    public static void error(TraceComponent tc, String msg, Object arg) {
        write(tc, "E", msg, arg);
    }

    public static void audit(TraceComponent tc, String msg, Object arg) {
        write(tc, "A", msg, arg);
    }

    public static void event(TraceComponent tc, String msg, Object arg) {
        write(tc, "V", msg, arg);
    }

    public static void debug(TraceComponent tc, String msg) {
        write(tc, "D", msg, new Object[0]);
    }

    public static void debug(TraceComponent tc, String msg, Object arg) {
        write(tc, "D", msg, arg);
    }

    public static void entry(TraceComponent tc, String method) {
        write(tc, ">", method, new Object[0]);
    }

    public static void entry(TraceComponent tc, String method, Object arg) {
        write(tc, ">", method + " {0}", arg);
    }

    public static void exit(TraceComponent tc, String method) {
        write(tc, "<", method, new Object[0]);
    }
}
