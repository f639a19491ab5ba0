package ej.easyjoy.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {

    /** The stack trace as printStackTrace would print it. */
    public static String getStackTraceAsString(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
