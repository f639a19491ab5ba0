package ej.easyjoy.cal.model;

/**
 * A withdrawal record of the user: when, and its text as the server words it.
 */
public class GetCashRecord {
    private String time;
    private String text;

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
