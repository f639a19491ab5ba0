package ej.easyjoy.cal.model;

/**
 * A reward record of the user: when, and the amount in yuan as text (e.g. "0.0125").
 */
public class AdCashRecord {
    private String time;
    private String text;

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
