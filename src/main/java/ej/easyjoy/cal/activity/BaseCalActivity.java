package ej.easyjoy.cal.activity;

/**
 * Base of CalActivity: CalActivity only
 * calls the usual activity methods on it, which BaseActivity has.
 */
public class BaseCalActivity extends BaseActivity {
}
