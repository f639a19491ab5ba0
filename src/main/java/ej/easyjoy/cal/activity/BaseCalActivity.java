package ej.easyjoy.cal.activity;

/**
 * Base of CalActivity (written for the missing class, from another version): CalActivity only
 * calls the usual activity methods on it, which BaseActivity has.
 */
public class BaseCalActivity extends BaseActivity {
}
