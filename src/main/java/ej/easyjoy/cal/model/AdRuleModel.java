package ej.easyjoy.cal.model;

/**
 * One entry of the ad order: which ad source to try.
 */
public class AdRuleModel {
    public int ad_id;
}
